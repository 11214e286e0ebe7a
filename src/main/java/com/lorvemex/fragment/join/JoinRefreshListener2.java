/*
 * Pull-to-refresh handler for RankingListFragment: when online and isLoadComplete is set, it
 * reloads the ranking list from page 0; otherwise it only stops the spinner.
 */
package com.lorvemex.fragment.join;

import android.support.v4.widget.SwipeRefreshLayout;

import com.lorvemex.R;
import com.lorvemex.common.AppPaths;
import com.lorvemex.common.ToastUtils;
import com.lorvemex.c.network.NetworkMonitor;

class JoinRefreshListener2 implements SwipeRefreshLayout.OnRefreshListener {
    final RankingListFragment fragment;

    JoinRefreshListener2(RankingListFragment rankingListFragment) {
        this.fragment = rankingListFragment;
    }

    @Override
    public void onRefresh() {
        if (NetworkMonitor.getInstance().isConnected()) {
            if (this.fragment.isLoadComplete) {
                // Reset to the first page so the reload starts over instead of continuing from the
                // last page fetched.
                this.fragment.pageIndex = 0;
                this.fragment.loadRankingList();
                return;
            }
            // isLoadComplete is false, so end the spinner without issuing another request.
            this.fragment.refreshLayout.setRefreshing(false);
            return;
        }
        // Offline: stop the spinner and report the network error in a toast.
        this.fragment.refreshLayout.setRefreshing(false);
        ToastUtils.showToast(AppPaths.getString2(R.string.network_error));
    }
}
