package com.lorvemex.fragment.join;

import android.support.v4.widget.SwipeRefreshLayout;

import com.lorvemex.R;
import com.lorvemex.c.network.NetworkMonitor;
import com.lorvemex.common.AppPaths;
import com.lorvemex.common.ToastUtils;

/**
 * Pull-to-refresh restarts from page 0 only when online and no load is running. Otherwise the
 * spinner is stopped at once so it does not spin forever.
 */
class RefreshListener implements SwipeRefreshLayout.OnRefreshListener {
    final RecordListFragment owner;

    RefreshListener(RecordListFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onRefresh() {
        if (NetworkMonitor.getInstance().isConnected()) {
            if (owner.canLoad) {
                owner.page = 0;
                owner.loadData();
            } else {
                owner.refreshLayout.setRefreshing(false);
            }
        } else {
            owner.refreshLayout.setRefreshing(false);
            ToastUtils.showToast(AppPaths.getString2(R.string.network_error));
        }
    }
}
