/*
 * Shows a paged list of records with pull-to-refresh, loading more at the bottom, and a retry when
 * offline. loadData resets the list on page 0 and hands the fetch to a background task.
 * rollbackPage and stopRefresh let that work step back a page and update views through UI-thread
 * posts. canLoad, page and items are shared between this fragment and its helper tasks. initView
 * must run before initData and afterInit, since both use the views it finds.
 */
package com.lorvemex.fragment.join;

import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;

import com.lorvemex.R;
import com.lorvemex.adapter.WithRecordAdapter;
import com.lorvemex.c.network.NetworkMonitor;
import com.lorvemex.common.AppPaths;
import com.lorvemex.common.HttpPoster;
import com.lorvemex.common.ToastUtils;
import com.lorvemex.global.BaseApplication;
import com.lorvemex.global.BaseFragment;
import com.lorvemex.model.join.WithRecord;
import com.lorvemex.utils.thread.ThreadPoolUtils;
import com.lorvemex.view.padding.ListViewRefresh;

import java.util.ArrayList;
import java.util.List;

public class RecordListFragment extends BaseFragment implements NetworkMonitor.NetworkListener,
        AbsListView.OnScrollListener {
    /**
     * 是否可以加载，请求进行中时为false
     */
    boolean canLoad = true;
    /**
     * 页码，每页加载10条数据
     */
    int page = 0;
    /**
     * adapter
     */
    WithRecordAdapter adapter = null;
    /**
     * view
     */
    SwipeRefreshLayout refreshLayout;
    ListViewRefresh footerView;
    private ListView listView;
    private View headerView;
    /**
     * 用于存放列表的items
     */
    List<WithRecord> items;
    int pageSize = 10;
    /**
     * 网络请求的工具类
     */
    HttpPoster httpClient;
    /**
     * 可视页面最后一个item的位置和总的item数量
     */
    int visibleEnd, totalCount;

    /**
     * 标识，网络获取失败，网络重连后是否需要重新加载
     */
    private boolean pendingLoad = false;

    /**
     * 注销广播
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        // The listener is added only in afterInit when offline; removing it here covers that case.
        NetworkMonitor.getInstance().removeListener(this);
    }

    /**
     * 监听列表滚动事件
     */
    @Override
    public void onScroll(AbsListView view, int firstVisibleItem,
                         int visibleItemCount, int totalItemCount) {
        // For example, with the first visible row at 12 and 8 rows visible, visibleEnd is 20; if
        // the list reports 20 rows, header and footer included, the bottom has been reached.
        visibleEnd = firstVisibleItem + visibleItemCount;
        totalCount = totalItemCount;
    }

    /**
     * 监听滚动条滚动事件
     */
    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // Loads more only when scrolling has stopped at the bottom, the footer is showing and
        // canLoad is true, that is, no request is running.
        if (totalCount == visibleEnd // 滚动到最后一个item
                && scrollState == SCROLL_STATE_IDLE
                && footerView.getVisibility() == View.VISIBLE && canLoad) {
            if (NetworkMonitor.getInstance().isConnected()) {
                // The page goes up before the request starts; rollbackPage can lower it again.
                page++;
                loadData();
            } else { // 无网络时显示网络错误
                footerView.showNetworkError();
            }
        }
    }

    /**
     * 加载数据
     */
    final void loadData() {
        // The HTTP helper is created on the first load and reused after that.
        if (httpClient == null) {
            httpClient = new HttpPoster();
        }
        // Page 0 starts a new list, so both refresh and the first load drop old rows; later pages
        // keep the existing list.
        if (page == 0 || items == null) {
            items = new ArrayList<>();
        }

        // The adapter gets the list before the fetch starts, so on page 0 the old rows disappear
        // at once.
        adapter.setItems(items);// 加载到adapter

        // The fetch runs on the thread pool so that the UI thread is not blocked.
        ThreadPoolUtils.runTaskOnThread(new LoadWithdrawRecordsTask(this));
    }

    /**
     * 页码回滚
     */
    final void rollbackPage() {
        // The page never goes below 0, so a step back from the first page stays at page 0.
        if (page != 0) {
            page -= 1;
        }

        ThreadPoolUtils.runTaskOnUIThread(new FooterUpdateTask(this));
    }

    /**
     * 停止下拉刷新
     */
    final void stopRefresh() {
        // The refresh view may only be touched on the UI thread, hence the post.
        ThreadPoolUtils.runTaskOnUIThread(new StopRefreshTask3(this));
    }

    /**
     * 网络状态改变后的回调
     */
    @Override
    public void onNetworkChanged() {
        // Reloads once after reconnecting; pendingLoad is cleared first, so later network changes
        // do not trigger another load.
        if (NetworkMonitor.getInstance().isConnected() && pendingLoad) {
            pendingLoad = false;
            footerView.showLoading();
            loadData();
        }
    }

    /**
     * 获取页面名
     */
    @Override
    public String getPageName() {
        return RecordListFragment.class.getSimpleName();
    }

    /**
     * 初始化数据
     */
    @Override
    protected void initData() {
        refreshLayout.setOnRefreshListener(new RefreshListener(this));
        listView.setOnScrollListener(this);
        footerView.setOnClickListener(new RetryClickListener(this));
    }

    /**
     * 初始化控件
     */
    @Override
    protected void initView() {
        refreshLayout = (SwipeRefreshLayout) rootView
                .findViewById(R.id.with_record_swiperefreshlayout);
        listView = (ListView) rootView.findViewById(R.id.with_record_listview);
        headerView = getLayoutInflater().inflate(
                R.layout.fragment_with_record_head, null);
        // The header and the footer are both added before setAdapter, which older ListView
        // versions require.
        listView.addHeaderView(headerView);
        footerView = new ListViewRefresh(BaseApplication.appContext);
        listView.addFooterView(footerView);
        // The list starts empty so that the adapter exists before loadData calls setItems.
        adapter = new WithRecordAdapter(new ArrayList<>());
        listView.setAdapter(adapter);
    }

    /**
     * 判断网络状态
     */
    @Override
    protected void afterInit() {
        if (NetworkMonitor.getInstance().isConnected()) {
            loadData();
        } else {
            // At an offline start, the footer shows the error and the fragment listens for the
            // network to return before loading.
            pendingLoad = true;
            footerView.showNetworkError();
            NetworkMonitor.getInstance().addListener(this);
            ToastUtils.showToast(AppPaths
                    .getString2(R.string.network_error));
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_with_record;
    }
}
