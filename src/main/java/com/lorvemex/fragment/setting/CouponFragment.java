/*
 * Coupon list screen with two tabs chosen by useType, a box for exchanging a coupon code,
 * pull-to-refresh and a footer that loads further pages. Network work runs on pool threads in
 * LoadCouponsTask and ExchangeCouponTask, which read and write this fragment's package-visible
 * fields and post UI changes back through small runnables. canLoad is a busy flag that the tasks
 * clear while a request is in flight; the tab, exchange, load-more and scroll paths check it
 * before starting one. page counts from 0, is advanced before a load and stepped back by
 * onLoadFailed. When the screen is opened with an order_id extra, tapping a first-tab coupon
 * returns it to the caller.
 */
package com.lorvemex.fragment.setting;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.lorvemex.R;
import com.lorvemex.c.model.Coupon;
import com.lorvemex.c.network.NetworkMonitor;
import com.lorvemex.dialog.Loading_view;
import com.lorvemex.global.BaseApplication;
import com.lorvemex.global.BaseFragment;
import com.lorvemex.common.AppPaths;
import com.lorvemex.common.HttpPoster;
import com.lorvemex.common.ToastUtils;
import com.lorvemex.utils.thread.ThreadPoolUtils;
import com.lorvemex.view.padding.ListViewRefresh;
import com.zhy.autolayout.AutoRelativeLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 优惠券页面
 */
public class CouponFragment extends BaseFragment implements View.OnClickListener, NetworkMonitor.NetworkListener, AbsListView.OnScrollListener {

    EditText codeInput;
    ListViewRefresh loadMoreView;
    private ListView couponListView;
    SwipeRefreshLayout swipeRefreshLayout;
    private TextView indicator;
    TextView tabOne;
    TextView tabTwo;
    AutoRelativeLayout emptyLayout;

    String useType = "0"; // "0" 或 "1"，对应两个标签页
    /**
     * Set only when the first load was skipped for lack of network; onNetworkChanged clears it and
     * runs that load.
     */
    private boolean pendingLoad = false;
    /**
     * Zero-based page index sent as pages; load-more adds one before loading, and onLoadFailed
     * subtracts one but never goes below 0.
     */
    int page = 0;
    int pageSize = 10;
    /**
     * Written by onScroll; when it equals totalItemCount, the last row (the footer) is on screen.
     */
    int visibleEnd;
    int totalItemCount;
    boolean canLoad = true;
    InputMethodManager inputMethodManager;
    HttpPoster httpClient;
    /**
     * Filled by ExchangeCouponTask on success and read on the UI thread by
     * ExchangeSuccessRunnable.
     */
    Coupon exchangedCoupon;
    /**
     * Comes from the host intent's order_id extra; when it is non-null it is sent with list
     * requests and makes first-tab rows selectable.
     */
    String orderId;
    /**
     * Rows handed to the adapter; loadCoupons replaces the list on page 0, and
     * RefreshCouponListRunnable appends each later page.
     */
    List<Coupon> coupons;
    Loading_view loadingDialog;
    com.lorvemex.servicepager.lists.CouponListAdapter couponAdapter;
    private long animationDuration = 200;

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Exchange needs a non-empty code, a connection and no request in flight; an empty
            // code only shows a prompt.
            case R.id.fragment_coupons_exchange:
                if (TextUtils.isEmpty(codeInput.getText().toString())) {
                    ToastUtils.showToast(AppPaths.getString2(R.string.coupons_exchange_code));
                    return;
                }
                if (NetworkMonitor.getInstance().isConnected()) {
                    if (canLoad) {
                        // The keyboard is hidden before the loading dialog appears.
                        if (inputMethodManager != null && inputMethodManager.isActive()) {
                            inputMethodManager.hideSoftInputFromWindow(codeInput.getWindowToken(), 0);
                        }
                        exchangeCoupon();
                    }
                } else {
                    ToastUtils.showToast(AppPaths.getString2(R.string.network_error));
                }
                break;
            case R.id.fragment_coupons_use_text01:
                if (inputMethodManager != null && inputMethodManager.isActive()) {
                    inputMethodManager.hideSoftInputFromWindow(codeInput.getWindowToken(), 0);
                }
                // Acts only when the second tab is shown. Resetting page to 0 makes loadCoupons
                // start an empty list, and the indicator slides back to the first tab.
                if (useType.equals("1")) {
                    if (canLoad) {
                        if (NetworkMonitor.getInstance().isConnected()) {
                            useType = "0";
                            page = 0;
                            loadMoreView.showLoading();
                            loadCoupons();
                            indicator.startAnimation(createSlideLeftAnimation());
                        } else {
                            ToastUtils.showToast(AppPaths.getString2(R.string.network_error));
                        }
                    }
                }
                break;
            case R.id.fragment_coupons_use_text02:
                if (inputMethodManager != null && inputMethodManager.isActive()) {
                    inputMethodManager.hideSoftInputFromWindow(codeInput.getWindowToken(), 0);
                }
                // Mirror of the first tab: acts only from tab one, restarts at page 0 and slides
                // the indicator right.
                if (useType.equals("0")) {
                    if (canLoad) {
                        if (NetworkMonitor.getInstance().isConnected()) {
                            useType = "1";
                            page = 0;
                            loadMoreView.showLoading();
                            loadCoupons();
                            indicator.startAnimation(createSlideRightAnimation());
                        } else {
                            ToastUtils.showToast(AppPaths.getString2(R.string.network_error));
                        }
                    }
                }
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clears the indicator's fill-after animation. The listener removal balances the
        // addListener that afterInit makes when the first load has no network.
        indicator.clearAnimation();
        NetworkMonitor.getInstance().removeListener(this);
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // One past the last visible position, e.g. first 5 with 6 visible gives 11, which equals a
        // total of 11 when the footer is the last row.
        visibleEnd = firstVisibleItem + visibleItemCount;
        this.totalItemCount = totalItemCount;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // Loads the next page only when scrolling stops with the footer visible and no request
        // running. Offline, it shows the footer's network error and leaves page unchanged.
        if (totalItemCount == visibleEnd && scrollState == SCROLL_STATE_IDLE) {
            if (loadMoreView.getVisibility() == View.VISIBLE && canLoad) {
                if (NetworkMonitor.getInstance().isConnected()) {
                    page += 1;
                    loadCoupons();
                } else {
                    loadMoreView.showNetworkError();
                }
            }
        }
    }

    /**
     * 兑换优惠券
     */
    private void exchangeCoupon() {
        // The client is created lazily and is shared by exchange and list requests.
        if (httpClient == null) {
            httpClient = new HttpPoster();
        }
        // Shown here on the UI thread; the task dismisses it through hideLoading when it ends.
        loadingDialog.show();
        ThreadPoolUtils.runTaskOnThread(new ExchangeCouponTask(this));
    }

    /**
     * 加载优惠券列表
     */
    final void loadCoupons() {
        if (httpClient == null) {
            httpClient = new HttpPoster();
        }
        // On page 0 the old rows are dropped by starting a new list; later pages keep the list for
        // RefreshCouponListRunnable to append to.
        if (page == 0 || coupons == null) {
            coupons = new ArrayList<>();
        }
        // The adapter gets the list at once, so a tab switch empties the rows before the reply
        // arrives.
        couponAdapter.updateCoupons(coupons, useType);
        ThreadPoolUtils.runTaskOnThread(new LoadCouponsTask(this));
    }

    /**
     * 加载失败
     */
    final void onLoadFailed() {
        // Undoes the advance so the same page is asked for again, e.g. a failed page 2 leaves page
        // at 1. This runs on the pool thread, so the footer change is posted.
        if (page != 0) {
            page -= 1;
        }
        ThreadPoolUtils.runTaskOnUIThread(new PageRollbackRunnable(this));
    }

    final void hideLoading() {
        // Called from ExchangeCouponTask on a pool thread, so the dismissal is posted to the UI
        // thread.
        ThreadPoolUtils.runTaskOnUIThread(new DismissLoadingRunnable(this));
    }

    /**
     * 停止刷新列表
     */
    final void stopRefreshing() {
        // Called at the end of each list load from the pool thread; the spinner is stopped on the
        // UI thread.
        ThreadPoolUtils.runTaskOnUIThread(new StopRefreshRunnable2(this));
    }

    /**
     * 网络恢复时，若有等待加载的列表则重新加载
     */
    @Override
    public void onNetworkChanged() {
        if (NetworkMonitor.getInstance().isConnected()) {
            // Retries only the load that afterInit postponed. Clearing pendingLoad first means
            // repeated network events start it once.
            if (pendingLoad) {
                pendingLoad = false;
                loadMoreView.showLoading();
                loadCoupons();
            }
        }
    }

    /**
     * 获取当前界面的名称
     */
    @Override
    public String getPageName() {
        return CouponFragment.class.getSimpleName();
    }

    @Override
    protected void initData() {
        inputMethodManager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        rootView.findViewById(R.id.fragment_coupons_exchange).setOnClickListener(this);
        tabOne.setOnClickListener(this);
        tabTwo.setOnClickListener(this);
        swipeRefreshLayout.setOnRefreshListener(new ListRefreshListener(this)); // 下拉刷新监听
        couponListView.setOnScrollListener(this);
        loadMoreView.setOnClickListener(new LoadMoreClickListener2(this)); // 设置加载更多点击监听
        // The touch listener leaves events unconsumed, so scrolling and item clicks still work.
        couponListView.setOnTouchListener(new HideKeyboardOnTouchListener(this)); // ListView 触摸隐藏键盘
        couponListView.setOnItemClickListener(new CouponItemClickListener(this));
    }

    @Override
    protected void initView() {
        loadingDialog = new Loading_view(getActivity(), R.style.CustomDialog);
        swipeRefreshLayout = (SwipeRefreshLayout) rootView.findViewById(R.id.fragment_coupons_swiperefreshlayout);
        codeInput = (EditText) rootView.findViewById(R.id.fragment_coupons_code);
        indicator = (TextView) rootView.findViewById(R.id.fragment_coupons_use_bg);
        tabOne = (TextView) rootView.findViewById(R.id.fragment_coupons_use_text01);
        tabTwo = (TextView) rootView.findViewById(R.id.fragment_coupons_use_text02);
        emptyLayout = (AutoRelativeLayout) rootView.findViewById(R.id.fragment_coupons_none_layout);
        couponListView = (ListView) rootView.findViewById(R.id.fragment_coupons_listview); // 优惠券列表
        loadMoreView = new ListViewRefresh(BaseApplication.appContext);
        // The footer is one of the list's rows, so totalItemCount in onScroll counts it.
        couponListView.addFooterView(loadMoreView);
    }

    @Override
    protected void afterInit() {
        // orderId is null when the intent has no order_id extra, and then coupon taps return
        // nothing.
        orderId = getActivity().getIntent().getStringExtra("order_id");
        couponAdapter = new com.lorvemex.servicepager.lists.CouponListAdapter();
        couponListView.setAdapter(couponAdapter);
        if (NetworkMonitor.getInstance().isConnected()) {
            loadCoupons();
        } else {
            // The listener is registered only on this offline path, to run the deferred load when
            // the network returns.
            pendingLoad = true;
            loadMoreView.showNetworkError();
            NetworkMonitor.getInstance().addListener(this);
            ToastUtils.showToast(AppPaths.getString2(R.string.network_error));
        }
    }

    /**
     * Animation 左滑动画
     */
    public TranslateAnimation createSlideLeftAnimation() {
        // Moves the indicator from one own width to the right back to its start, i.e. from the
        // second tab to the first; fillAfter keeps it there once finished.
        TranslateAnimation animation = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 1.0f,
                Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, 0.0f);
        animation.setDuration(animationDuration);
        animation.setFillAfter(true);

        animation.setAnimationListener(new TabUnselectedAnimationListener(this));
        return animation;
    }

    /**
     * Animation 右滑动画
     */
    public TranslateAnimation createSlideRightAnimation() {
        // Moves the indicator from its start one own width to the right, onto the second tab, and
        // holds it there.
        TranslateAnimation animation = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, 1.0f,
                Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, 0.0f);
        animation.setDuration(animationDuration);
        animation.setFillAfter(true);

        animation.setAnimationListener(new TabSelectedAnimationListener(this));
        return animation;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_coupons;
    }
}
