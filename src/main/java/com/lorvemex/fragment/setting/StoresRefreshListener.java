/*
 * Pull-to-refresh handler for the stores list: it starts a load only when online and no load is
 * running. Otherwise it stops the spinner at once, and when offline it also shows the network
 * toast.
 */
package com.lorvemex.fragment.setting;

import android.support.v4.widget.SwipeRefreshLayout;

import com.lorvemex.R;
import com.lorvemex.common.AppPaths;
import com.lorvemex.common.ToastUtils;
import com.lorvemex.c.network.NetworkMonitor;

/**
 * Listener for pull-to-refresh on stores list.
 */
class StoresRefreshListener implements SwipeRefreshLayout.OnRefreshListener {
    final StoresListFragment owner;

    StoresRefreshListener(StoresListFragment j) {
        this.owner = j;
    }

    @Override
    public void onRefresh() {
        if (NetworkMonitor.getInstance().isConnected()) {
            if (owner.canLoad) {
                owner.loadStores();
            } else {
                // A load is already running, so this pull only ends its own spinner.
                owner.refreshLayout.setRefreshing(false);
            }
        } else {
            owner.refreshLayout.setRefreshing(false);
            ToastUtils.showToast(AppPaths.getString2(R.string.network_error));
        }
    }
}
