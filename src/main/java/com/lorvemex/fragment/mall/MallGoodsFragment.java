/*
 * Shows the mall's goods in a two-column grid with pull-to-refresh, load-more and three filter
 * tabs. Every load goes through loadGoods, which runs LoadGoodsTask on a worker thread. That task
 * reads page, pageSize, searchNumber and goodsType from this fragment and writes goodsList back,
 * and the UI-thread tasks it posts update the adapter and the spinner. loaded is the shared busy
 * flag: the listeners and the tab clicks do nothing while it is false. When the fragment starts
 * offline, it registers with NetworkMonitor and loads once a connection appears.
 */
package com.lorvemex.fragment.mall;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.lorvemex.R;
import com.lorvemex.adapter.mall.GridSpacingDecoration;
import com.lorvemex.adapter.mall.MallRecycleAdapter;
import com.lorvemex.c.network.NetworkMonitor;
import com.lorvemex.global.BaseFragment;
import com.lorvemex.model.mall.MallGoods;
import com.lorvemex.common.AppPaths;
import com.lorvemex.common.HttpPoster;
import com.lorvemex.common.ToastUtils;
import com.lorvemex.utils.thread.ThreadPoolUtils;

import java.util.List;

/**
 * 商城商品列表
 */
public class MallGoodsFragment extends BaseFragment implements View.OnClickListener ,NetworkMonitor.NetworkListener{
    SwipeRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    private TextView tabAll;        // 全部
    private TextView tabSecond;
    private TextView tabThird;
    private TextView tabThirdUp;
    private TextView tabThirdDown;

    MallRecycleAdapter adapter;
    /**
     * Search filter read from the host activity's "number" intent extra; LoadGoodsTask sends it
     * only when it is not null.
     */
    String searchNumber;
    HttpPoster http;
    /**
     * Holds only the latest fetched page, which each successful LoadGoodsTask replaces; the
     * adapter keeps the accumulated list.
     */
    List<MallGoods> goodsList;
    /**
     * GoodsItemClickListener clears it on each handled tap and onResume sets it again, so only one
     * tap is acted on per resume.
     */
    boolean clickable = true;
    /**
     * null shows all goods; the tabs set "1", "2" or "3", and LoadGoodsTask sends the value as
     * type.
     */
    String goodsType = null;
    boolean loaded = true;
    /**
     * page is sent as pages. At 0, UpdateGoodsListTask replaces the adapter data; at higher values
     * it appends.
     */
    int page = 0, pageSize = 10;

    private boolean waitingNetwork = false; // 等待网络

    @Override
    public void onClick(View view) {
        // 无网络或正在加载时不处理
        if (!NetworkMonitor.getInstance().isConnected()) {
            return;
        }
        if(!loaded){
            return;
        }
        switch (view.getId()) {
            case R.id.access_type_tab01:
                // The all tab reloads only when a filter is active; tapping it while it is already
                // selected does nothing.
                if (goodsType != null) {
                    goodsType = null;
                    resetTabs();
                    tabAll.setTextColor(getResources().getColor(R.color.text_color_select));
                    // Every tab change restarts at page 0, shows the spinner and pauses load-more
                    // until ResetRefreshTask turns it back on.
                    page = 0;
                    refreshLayout.setRefreshing(true);
                    adapter.setEnableLoadMore(false);
                    loadGoods();
                }
                break;
            case R.id.access_type_tab02:
                if (goodsType == null || !goodsType.equals("1")) {
                    goodsType = "1";
                    resetTabs();
                    tabSecond.setTextColor(getResources().getColor(R.color.text_color_select));
                    page = 0;
                    refreshLayout.setRefreshing(true);
                    adapter.setEnableLoadMore(false);
                    loadGoods();
                }
                break;
            case R.id.access_type_layout_tab03:
                // The third tab toggles between two types. From null, 1 or 3 it selects 2 with the
                // up marker, and from 2 it selects 3 with the down marker, so repeated taps go 2,
                // 3, 2.
                if (goodsType == null || !goodsType.equals("2") || (goodsType != null && goodsType.equals("3"))) {
                    goodsType = "2";
                    resetTabs();
                    tabThird.setTextColor(getResources().getColor(R.color.text_color_select));
                    tabThirdUp.setTextColor(getResources().getColor(R.color.text_color_select));
                    page = 0;
                    refreshLayout.setRefreshing(true);
                    adapter.setEnableLoadMore(false);
                    loadGoods();
                } else {
                    goodsType = "3";
                    resetTabs();
                    tabThird.setTextColor(getResources().getColor(R.color.text_color_select));
                    tabThirdDown.setTextColor(getResources().getColor(R.color.text_color_select));
                    page = 0;
                    refreshLayout.setRefreshing(true);
                    adapter.setEnableLoadMore(false);
                    loadGoods();
                }
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onResume() {
        clickable = true;
        super.onResume();
    }

    final void recordGoodsClick(String goodsId) {
        ThreadPoolUtils.runTaskOnThread(new GoodsClickCountTask(this, goodsId));
    }

    /**
     * loaded is not checked here. The listeners and onClick check it before calling; afterInit and
     * onNetworkChanged do not.
     */
    final void loadGoods() {
        if (http == null) {
            http = new HttpPoster();
        }
        // 加载数据
        ThreadPoolUtils.runTaskOnThread(new LoadGoodsTask(this));
    }

    /**
     * 恢复默认样式
     */
    private void resetTabs() {
        tabAll.setTextColor(getResources().getColor(R.color.text_color_normal));
        tabSecond.setTextColor(getResources().getColor(R.color.text_color_normal));
        tabThird.setTextColor(getResources().getColor(R.color.text_color_normal));
        tabThirdUp.setTextColor(getResources().getColor(R.color.text_color_normal));
        tabThirdDown.setTextColor(getResources().getColor(R.color.text_color_normal));
    }

    /**
     * LoadGoodsTask calls this when a page fails, so the next load-more asks for the same page
     * again: page 3 fails and goes back to 2, while page 0 stays 0.
     */
    final void rollbackPage() {
        if (page != 0) {
            page--;
        }
        ThreadPoolUtils.runTaskOnUIThread(new LoadMoreFailTask(this));
    }

    final void finishRefresh() {
        ThreadPoolUtils.runTaskOnUIThread(new ResetRefreshTask(this));
    }

    @Override
    public String getPageName() {
        return MallGoodsFragment.class.getSimpleName();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_access_type;
    }

    @Override
    protected void initView() {
        refreshLayout = (SwipeRefreshLayout) rootView.findViewById(R.id.access_type_swipeLayout);
        recyclerView = (RecyclerView) rootView.findViewById(R.id.access_type_recyclerview);
        tabAll = (TextView) rootView.findViewById(R.id.access_type_tab01);
        tabSecond = (TextView) rootView.findViewById(R.id.access_type_tab02);
        tabThird = (TextView) rootView.findViewById(R.id.access_type_tab03);
        tabThirdUp = (TextView) rootView.findViewById(R.id.access_type_tab03_up);
        tabThirdDown = (TextView) rootView.findViewById(R.id.access_type_tab03_down);
    }

    @Override
    protected void afterInit() {
        searchNumber = getActivity().getIntent().getStringExtra("number");
        recyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 2));
        recyclerView.addItemDecoration(new GridSpacingDecoration(AppPaths.dpToPx(10)));

        adapter = new MallRecycleAdapter();
        adapter.setOnLoadMoreListener(new GoodsLoadMoreListener(this));
        adapter.openLoadAnimation(2);
        recyclerView.setAdapter(adapter);

        recyclerView.addOnItemTouchListener(new GoodsItemClickListener(this));

        if (NetworkMonitor.getInstance().isConnected()) {
            refreshLayout.setRefreshing(true);
            loadGoods();
        } else {
            waitingNetwork = true;
            NetworkMonitor.getInstance().addListener(this);
            ToastUtils.showToast(AppPaths.getString2(R.string.network_error));
        }
    }

    @Override
    public void onNetworkChanged() {
        // Only the pending first load is retried; once waitingNetwork is false, later network
        // changes do nothing.
        if (NetworkMonitor.getInstance().isConnected() && waitingNetwork) {
            waitingNetwork = false;
            loadGoods();
        }
    }

    @Override
    protected void initData() {
        refreshLayout.setOnRefreshListener(new GoodsRefreshListener(this));
        tabAll.setOnClickListener(this);
        tabSecond.setOnClickListener(this);
        // The third tab's listener is set on its container, so onClick sees
        // access_type_layout_tab03 and not the id of tabThird.
        rootView.findViewById(R.id.access_type_layout_tab03).setOnClickListener(this);
    }

}
