/*
 * Shows the repair ranking as a paged list with pull-to-refresh and a tappable footer. afterInit
 * installs the adapter and either starts RankListFetchTask through loadRankingList or, when
 * offline, shows a network error and registers for network changes so onNetworkChanged can run the
 * deferred load once. The fetch task writes rankList, suppliersName and pageIndex on a worker
 * thread, and the helpers here post footer and refresh updates back to the UI thread.
 */
package com.lorvemex.fragment.join;

import android.support.v4.widget.SwipeRefreshLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.lorvemex.R;
import com.lorvemex.adapter.RankingListAdapter;
import com.lorvemex.common.AppPaths;
import com.lorvemex.common.HttpPoster;
import com.lorvemex.common.ToastUtils;
import com.lorvemex.c.network.NetworkMonitor;
import com.lorvemex.global.BaseApplication;
import com.lorvemex.global.BaseFragment;
import com.lorvemex.model.join.SelectItem;
import com.lorvemex.utils.thread.ThreadPoolUtils;
import com.lorvemex.view.padding.ListViewRefresh;

import java.util.ArrayList;
import java.util.List;

public class RankingListFragment extends BaseFragment implements NetworkMonitor.NetworkListener {
    TextView titleView;
    SwipeRefreshLayout refreshLayout;
    ListViewRefresh footerView;
    private ListView listView;
    RankingListAdapter rankingAdapter;

    /**
     * False while a RankListFetchTask is running; the task sets it back to true at its end.
     */
    boolean isLoadComplete = true;
    /**
     * Zero-based page sent as the pages parameter; revertPageIndex never takes it below 0.
     */
    int pageIndex = 0;
    int pageSize = 20;

    HttpPoster httpRequester;

    /**
     * Set only when the first load found no network; cleared once the deferred load starts, so
     * later reconnects do nothing.
     */
    private boolean pendingLoadOnNetwork = false;

    List<SelectItem> rankList;

    String suppliersName;

    @Override
    public void onDestroy() {
        // Unregisters from NetworkMonitor so no further onNetworkChanged calls reach this
        // fragment.
        NetworkMonitor.getInstance().removeListener(this);
        super.onDestroy();
    }

    final void loadRankingList() {
        // The poster is created on first use and reused for every later fetch.
        if (httpRequester == null) {
            httpRequester = new HttpPoster();
        }
        ThreadPoolUtils.runTaskOnThread(new RankListFetchTask(this));
    }

    final void revertPageIndex() {
        // Undoes a page advance after a failed fetch: a failure on page 3 leaves pageIndex at 2,
        // while page 0 stays 0.
        if (pageIndex != 0) {
            --pageIndex;
        }
        ThreadPoolUtils.runTaskOnUIThread(new FooterUpdateTask2(this));
    }

    final void stopRefresh() {
        ThreadPoolUtils.runTaskOnUIThread(new RefreshStopTask(this));
    }

    @Override
    public void onNetworkChanged() {
        boolean isConnected = NetworkMonitor.getInstance().isConnected();
        if (isConnected && pendingLoadOnNetwork) {
            pendingLoadOnNetwork = false;
            loadRankingList();
        }
    }

    @Override
    public String getPageName() {
        return RankingListFragment.class.getSimpleName();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_ranking_list;
    }

    @Override
    protected void initData() {
        refreshLayout.setOnRefreshListener(new JoinRefreshListener2(this));
        footerView.setOnClickListener(new LoadMoreClickListener2(this));
    }

    @Override
    protected void initView() {
        titleView = (TextView) rootView.findViewById(R.id.ranking_list_title);
        refreshLayout = (SwipeRefreshLayout) rootView.findViewById(R.id.ranking_list_swiperefreshlayout);
        listView = (ListView) rootView.findViewById(R.id.ranking_list_listview);

        //设置listview底部  视图显示错误信息
        footerView = new ListViewRefresh(BaseApplication.appContext);
        listView.addFooterView(footerView);
    }

    @Override
    protected void afterInit() {
        rankingAdapter = new RankingListAdapter(new ArrayList());
        listView.setAdapter(rankingAdapter);

        boolean isConnected = NetworkMonitor.getInstance().isConnected();

        if (isConnected) {
            loadRankingList();
        } else {
            pendingLoadOnNetwork = true;
            footerView.showNetworkError();
            NetworkMonitor.getInstance().addListener(this);
            ToastUtils.showToast(AppPaths.getString2(R.string.network_error));
        }
    }
}
