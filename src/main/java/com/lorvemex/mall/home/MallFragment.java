/*
 * Mall tab screen: a two-column RecyclerView of goods whose header holds a top banner, a category
 * grid, a tab pager, a recommendation pager, a news line, a centre grid and a pinned goods item.
 * afterInit builds the list and its header. It then either loads the mall index on a worker thread
 * or, when offline, registers as a network listener and loads once the connection returns. The two
 * posters, dataHttp and cartHttp, are created on first use. rollbackPage and refreshUi post their
 * follow-up work to the UI thread. Goods with an empty or "null" url open the native product page;
 * any other url opens a web view after the click is reported.
 */
package com.lorvemex.mall.home;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorvemex.R;
import com.lorvemex.activity.login.LoginToActivity;
import com.lorvemex.activity.web.WebViewActivity;
import com.lorvemex.adapter.homepager.HomeBannerPagerAdapter;
import com.lorvemex.adapter.mall.AlternatingSpacingDecoration;
import com.lorvemex.adapter.mall.BannerPagerAdapter;
import com.lorvemex.adapter.mall.CommodityTypeAdapter;
import com.lorvemex.adapter.mall.MallGridAdapter;
import com.lorvemex.adapter.mall.MallRecycleAdapter;
import com.lorvemex.c.network.NetworkMonitor;
import com.lorvemex.common.AppPaths;
import com.lorvemex.common.HttpPoster;
import com.lorvemex.common.ToastUtils;
import com.lorvemex.fragment.mall.MallTabFragment;
import com.lorvemex.fragment.mall.ProductActivity;
import com.lorvemex.fragment.mall.SearchProductActivity;
import com.lorvemex.fragment.mall.ShopCartActivity;
import com.lorvemex.global.BaseFragment;
import com.lorvemex.global.SessionManager;
import com.lorvemex.model.homepager.HomeBanner;
import com.lorvemex.model.mall.CategoryData;
import com.lorvemex.model.mall.MallGoods;
import com.lorvemex.model.mall.TabData;
import com.lorvemex.utils.thread.ThreadPoolUtils;
import com.lorvemex.view.cardview.ScrollGridView;
import com.lorvemex.view.viewpager.HomePagerTopView;
import com.lorvemex.view.viewpager.MallPagerView;
import com.lorvemex.view.viewpager.ViewPagerStateView;
import com.flyco.tablayout.SlidingTabLayout;
import com.zhy.autolayout.AutoLinearLayout;
import com.zhy.autolayout.AutoRelativeLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 商城
 */
public class MallFragment extends BaseFragment implements View.OnClickListener, NetworkMonitor.NetworkListener,
        BannerPagerAdapter.ProductClickListener {

    /**
     * Cached by getInstance until this fragment is destroyed, so later calls until then return
     * this same fragment together with its views and lists.
     */
    private static MallFragment instance;
    private RecyclerView recyclerView;//商品列表
    SwipeRefreshLayout swipeRefreshLayout;//下拉刷新
    MallRecycleAdapter recycleAdapter;//列表适配器
    private View headerView;//列表头部
    HomePagerTopView topBannerView;//头部banner轮播
    HomeBannerPagerAdapter topPagerAdapter;
    /**
     * Dot indicator for the top banner, bound to it in initHeaderView.
     */
    private ViewPagerStateView mState;
    /**
     * Built only in the TabPagerAdapter constructor, as a snapshot of tabList at that moment.
     */
    private ArrayList<Fragment> pageFragments;
    private ScrollGridView viewpagerGridView;//常规分类
    CommodityTypeAdapter gridAdapter;//分类适配器
    SlidingTabLayout tabLayout;//tab标签
    ViewPager tabViewPager;//tab翻页
    TabPagerAdapter pagerAdapter;//tab适配器
    AutoLinearLayout recomLayout;//推荐视图
    MallPagerView recomPagerView;//推荐轮播
    BannerPagerAdapter recomPagerAdapter;//轮播适配器
    TextView snapTab;//快报
    private ScrollGridView centerGridView;//中部列表
    MallGridAdapter centerAdapter;//中部列表适配器
    AutoRelativeLayout topGoodsLayout;//推荐布局
    ImageView topGoodsImage;//商品图片
    TextView topGoodsName;//商品名称
    TextView topGoodsPrice;//商品价格
    TextView cartNumView;//购物车数量
    List<HomeBanner> homeBanners;
    List<CategoryData> categoryList;
    List<MallGoods> pageGoods;
    List<MallGoods> hotGoods;
    List<MallGoods> newGoods;
    List<MallGoods> recommendGoods;
    MallGoods topGoods;
    String categoryId;
    /**
     * Both are created on first use and then reused; loadHomeData and loadGoodsList share
     * dataHttp, and only loadCartCount uses cartHttp.
     */
    HttpPoster dataHttp, cartHttp;
    /**
     * The first onProductClick clears this, and only onResume sets it again, so repeated taps
     * before the opened screen appears start at most one activity.
     */
    boolean canOpenGoods = true;
    boolean loaded = true;//判断是否加载完
    /**
     * rollbackPage never takes this below zero.
     */
    int pageIndex = 0;
    int pageSize = 10;
    List<TabData> tabList = new ArrayList<>();
    /**
     * Set only when afterInit finds no connection; onNetworkChanged clears it, so the home data
     * loads once after reconnecting.
     */
    private boolean waitingNetwork = false;//是否等待网络连接
    /**
     * refreshCartState fetches the cart count only while this is true.
     */
    boolean canLoad = true;
    String cartCount = "0";

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_mall;
    }

    @Override
    protected String getPageName() {
        return MallFragment.class.getSimpleName();
    }

    /**
     * Runs ClickCountTask on a worker thread; it is called only for goods that open in the web
     * view.
     */
    private void reportGoodsClick(String goodsId) {
        ThreadPoolUtils.runTaskOnThread(new ClickCountTask(MallFragment.this, goodsId));
    }

    /**
     * Called by BannerPagerAdapter for recommendation items. The literal string "null" counts as
     * no path: for example, path "null" opens ProductActivity with goodsId, while a real path
     * reports the click and opens WebViewActivity with that path.
     */
    @Override
    public void onProductClick(String goodsId, String path) {
        if(canOpenGoods) {
            // Cleared before either activity starts; onResume sets it back when this screen
            // returns.
            canOpenGoods = false;
            if (path == null || path.equals("") || path.equals("null")) {
                Intent intent = new Intent(getActivity(), ProductActivity.class);
                intent.putExtra("goods_id", goodsId);
                startActivity(intent);
            } else {
                reportGoodsClick(goodsId);
                Intent intent2 = new Intent(getActivity(), WebViewActivity.class);
                intent2.putExtra("path", path);
                intent2.putExtra("title", AppPaths.getString2(R.string.product_title));
                startActivity(intent2);
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Handles the three views registered in initView and initHeaderView; any other id is
        // ignored.
        switch (v.getId()) {
            case R.id.fragment_mall_search://搜索
                Intent intent = new Intent(getActivity(), SearchProductActivity.class);
                startActivity(intent);
                break;
            case R.id.fragment_mall_cart://购物车
                // A null token means there is no session, so a tap on the cart goes to login
                // instead.
                if (SessionManager.token == null) {
                    Intent intent2 = new Intent(getActivity(), LoginToActivity.class);
                    startActivity(intent2);
                } else {
                    Intent intent3 = new Intent(getActivity(), ShopCartActivity.class);
                    startActivity(intent3);
                }
                break;
            case R.id.fragment_mall_top_goods_come://商品
                // The tap is ignored while no pinned goods is set.
                if(topGoods != null) {
                    openGoodsDetail(topGoods);
                }
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Returns the cached fragment while onDestroy has not cleared it; otherwise it creates a new
     * one whose views are not yet built.
     */
    public static MallFragment getInstance() {
        if (instance == null) {
            instance = new MallFragment();
        }
        return instance;
    }

    /**
     * A fragment switched with show and hide does not get onResume, so the cart count is refreshed
     * here when it becomes visible again.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {//显示
            refreshCartState();
        }
    }

    @Override
    public void onResume() {
        // Re-enables onProductClick after returning from the screen it opened.
        canOpenGoods = true;
        super.onResume();
        refreshCartState();
    }

    /**
     * Loads the cart count only when a session token exists, cartNumView is bound, the device is
     * online and canLoad is true. With no token it hides the badge directly, which requires
     * initView to have bound cartNumView first.
     */
    final void refreshCartState() {
        if (SessionManager.token != null) {
            if (cartNumView != null) {
                if (NetworkMonitor.getInstance().isConnected()) {
                    if(canLoad) {
                        loadCartCount();
                    }
                }
            }
        } else {
            cartNumView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onDestroy() {
        // The cache is cleared only while it still points to this fragment, so destroying an older
        // instance leaves a newer cached one in place.
        if (instance == this) {
            instance = null;
        }
        // Also undoes the registration that afterInit makes when it starts offline.
        NetworkMonitor.getInstance().removeListener(this);
        // Stops auto-scrolling on both header pagers; both are bound in initHeaderView.
        topBannerView.stopAutoScroll();
        recomPagerView.stopAutoScroll();
        super.onDestroy();
    }

    /**
     * Binds only the views outside the list header; the header views are bound in initHeaderView.
     */
    @Override
    protected void initView() {
        swipeRefreshLayout = (SwipeRefreshLayout) rootView.findViewById(R.id.fragment_mall_swipeLayout);
        recyclerView = (RecyclerView) rootView.findViewById(R.id.fragment_mall_recyclerview);
        cartNumView = (TextView) rootView.findViewById(R.id.fragment_mall_cart_num);
        rootView.findViewById(R.id.fragment_mall_search).setOnClickListener(this);
        rootView.findViewById(R.id.fragment_mall_cart).setOnClickListener(this);
    }

    @Override
    protected void initData() {
        swipeRefreshLayout.setOnRefreshListener(new DataRefreshListener(this));
    }

    @Override
    protected void afterInit() {
        // 设置 RecyclerView 布局管理器为 2 列
        recyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 2));
        // The 10 dp item spacing is converted to pixels for the decoration.
        recyclerView.addItemDecoration(new AlternatingSpacingDecoration(AppPaths.dpToPx(10)));
         // 设置适配器
        recycleAdapter = new MallRecycleAdapter();
        // LoadMoreRequestListener receives the adapter's load-more callback for later pages of
        // goods.
        recycleAdapter.setOnLoadMoreListener(new LoadMoreRequestListener(this));
        recycleAdapter.openLoadAnimation(2);
        recyclerView.setAdapter(recycleAdapter);
        recyclerView.addOnItemTouchListener(new ItemClickListener(this));
        // Must run after recycleAdapter exists, because initHeaderView ends by adding the header
        // to it.
        initHeaderView();
        if (NetworkMonitor.getInstance().isConnected()) {//已连接
            // The spinner is shown by hand because setRefreshing does not call the refresh
            // listener; loadHomeData starts the actual request.
            swipeRefreshLayout.setRefreshing(true);
            loadHomeData();
        } else {//未连接
            waitingNetwork = true;
            // Registered only in this branch; onNetworkChanged then starts the load when the
            // connection returns.
            NetworkMonitor.getInstance().addListener(this);
            ToastUtils.showToast(AppPaths.getString2(R.string.network_error));
        }
    }

    /**
     * Creates dataHttp on first use, shared with loadHomeData, and runs FetchGoodsListTask on a
     * worker thread.
     */
    final void loadGoodsList() {
        if (dataHttp == null) {
            dataHttp = new HttpPoster();
        }
        ThreadPoolUtils.runTaskOnThread(new FetchGoodsListTask(this));
    }

    /**
     * Sets up dataHttp on first use, the same way as loadGoodsList, then runs FetchMallIndexTask
     * on a worker thread.
     */
    final void loadHomeData() {
        if (dataHttp == null) {
            dataHttp = new HttpPoster();
        }
        ThreadPoolUtils.runTaskOnThread(new FetchMallIndexTask(this));
    }

    /**
     * Inflates the list header against the RecyclerView's parent without attaching it, binds its
     * views and adapters, sets the click and tab listeners, and adds the header to recycleAdapter.
     */
    private void initHeaderView() {
        //区头文件设置
        headerView = getActivity().getLayoutInflater().inflate(R.layout.fragment_mall_head, (ViewGroup) recyclerView.getParent(), false);
        //轮播
        topBannerView = (HomePagerTopView) headerView.findViewById(R.id.fragment_mall_viewpager);
        //轮播指示点
        mState = (ViewPagerStateView) headerView.findViewById(R.id.fragment_mall_viewpager_state);
        //分类按钮
        viewpagerGridView = (ScrollGridView) headerView.findViewById(R.id.fragment_mall_viewpager_gridview);
        //tab标签
        tabLayout = (SlidingTabLayout) headerView.findViewById(R.id.fragment_mall_tablayout);
        //tab viewpager
        tabViewPager = (ViewPager) headerView.findViewById(R.id.fragment_mall_tab_viewpager);
        //推荐布局
        recomLayout = (AutoLinearLayout) headerView.findViewById(R.id.fragment_mall_recom_layout);
        //推荐轮播
        recomPagerView = (MallPagerView) headerView.findViewById(R.id.fragment_mall_recom_pagerview);
        //快报
        snapTab = (TextView) headerView.findViewById(R.id.mall_recycle_snap_tab);
        //中部列表
        centerGridView = (ScrollGridView) headerView.findViewById(R.id.mall_recycle_center_gridview);
        //置顶商品
        topGoodsLayout = (AutoRelativeLayout) headerView.findViewById(R.id.fragment_mall_top_goods_layout);
        topGoodsImage = (ImageView) headerView.findViewById(R.id.fragment_mall_top_goods_image);
        topGoodsName = (TextView) headerView.findViewById(R.id.fragment_mall_top_goods_name);
        topGoodsPrice = (TextView) headerView.findViewById(R.id.fragment_mall_top_goods_price);
        // The pinned-goods entry uses this fragment's onClick, under fragment_mall_top_goods_come.
        headerView.findViewById(R.id.fragment_mall_top_goods_come).setOnClickListener(this);
        //中部列表适配器
        centerAdapter = new MallGridAdapter(new ArrayList<>());
        centerGridView.setAdapter(centerAdapter);
        //初始化顶部banner
        topPagerAdapter = new HomeBannerPagerAdapter(getActivity());
        //设置指示点样式
        topBannerView.setStateColor(R.drawable.circle_shap_white, R.drawable.circle_white);
        topBannerView.setPagerAdapter(topPagerAdapter, mState);
        //初始化分类按钮
        gridAdapter = new CommodityTypeAdapter(new ArrayList<>());
        viewpagerGridView.setAdapter(gridAdapter);
        //设置推荐轮播
        recomPagerAdapter = new BannerPagerAdapter(MallFragment.this);
        // The adapter was given this fragment as its ProductClickListener, so taps on
        // recommendations arrive in onProductClick.
        recomPagerView.setPagerAdapter(recomPagerAdapter);
        //tab切换页面绑定
        pagerAdapter = new TabPagerAdapter(getChildFragmentManager());
        // TabPagerAdapter copies tabList when it is constructed, so the tabs are whatever tabList
        // holds at this point.
        tabViewPager.setAdapter(pagerAdapter);
        //关联tab
        tabLayout.setViewPager(tabViewPager);
        tabLayout.setOnTabSelectListener(new MallTabListener(this));
        //中部列表点击
        centerGridView.setOnItemClickListener(new MallItemClickListener(this));
        //分类点击
        viewpagerGridView.setOnItemClickListener(new CenterItemClickListener(this));
        //设置头部
        recycleAdapter.addHeaderView(headerView);
    }

    //购物车商品数量
    private void loadCartCount() {
        // cartHttp is kept apart from dataHttp and created on first use; CartCountFetcher runs on
        // a worker thread.
        if (cartHttp == null) {
            cartHttp = new HttpPoster();
        }
        ThreadPoolUtils.runTaskOnThread(new CartCountFetcher(this));
    }

    /**
     * Steps the page back after a failed page load, then posts LoadMoreFailRunnable to the UI
     * thread; for example, pageIndex 3 becomes 2.
     */
    final void rollbackPage() {
        if (pageIndex != 0) {
            pageIndex -= 1;
        }
        ThreadPoolUtils.runTaskOnUIThread(new LoadMoreFailRunnable(MallFragment.this));
    }

    /**
     * Lets worker threads finish a load by posting RefreshDoneRunnable to the UI thread.
     */
    final void refreshUi() {
        ThreadPoolUtils.runTaskOnUIThread(new RefreshDoneRunnable(MallFragment.this));
    }

    //通用方法
    final void openGoodsDetail(MallGoods goods) {
        // Uses the same url rule as onProductClick but is not gated by canOpenGoods: a null, empty
        // or "null" url opens ProductActivity, and any other url reports the click and opens the
        // web view.
        if (goods.getUrl() == null || goods.getUrl().equals("") || goods.getUrl().equals("null")) {
            Intent intent = new Intent(getActivity(), ProductActivity.class);
            intent.putExtra("goods_id", goods.getGoodsId());
            startActivity(intent);
        } else {
            reportGoodsClick(goods.getGoodsId());
            Intent intent2 = new Intent(getActivity(), WebViewActivity.class);
            intent2.putExtra("path", goods.getUrl());
            intent2.putExtra("title", AppPaths.getString2(R.string.product_title));
            startActivity(intent2);
        }
    }

    /**
     * FragmentPagerAdapter backed by pageFragments; its constructor replaces the outer
     * pageFragments with a new list, so that field belongs to the adapter built last.
     */
    class TabPagerAdapter extends FragmentPagerAdapter {
        public TabPagerAdapter(FragmentManager fm) {
            super(fm);
            pageFragments = new ArrayList<>();
            for (int i = 0; i < tabList.size(); i++) {
                pageFragments.add(MallTabFragment.newInstance(tabList.get(i).getMobileName()));
            }
        }

        @Override
        public int getCount() {
            return pageFragments.size();
        }

        @Override
        public Fragment getItem(int position) {
            return pageFragments.get(position);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Titles are read from tabList while counts and pages come from pageFragments, so both
            // must keep the same length.
            return tabList.get(position).getMobileName();
        }
    }

    /**
     * Loads the home data on the first reconnect after an offline start; waitingNetwork is cleared
     * first, so later network changes do not reload.
     */
    @Override
    public void onNetworkChanged() {
        if (NetworkMonitor.getInstance().isConnected()) {
            if (waitingNetwork) {
                waitingNetwork = false;
                loadHomeData();
            }
        }
    }
}
