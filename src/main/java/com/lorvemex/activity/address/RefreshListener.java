/*
 * Handles pull-to-refresh on the address list. With a connection and no load or delete in progress
 * (canLoad true), it calls loadAddresses. Otherwise it stops the spinner at once, and adds a
 * network-error toast when offline.
 */
package com.lorvemex.activity.address;

import android.support.v4.widget.SwipeRefreshLayout;

import com.lorvemex.R;
import com.lorvemex.common.AppPaths;
import com.lorvemex.common.ToastUtils;
import com.lorvemex.c.network.NetworkMonitor;

class RefreshListener implements SwipeRefreshLayout.OnRefreshListener {
    final AddressListActivity activity;

    RefreshListener(AddressListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRefresh() {
        if (NetworkMonitor.getInstance().isConnected()) {
            if (activity.canLoad) {
                activity.loadAddresses();
            } else {
                activity.refreshLayout.setRefreshing(false);
            }
        } else {
            activity.refreshLayout.setRefreshing(false);
            ToastUtils.showToast(AppPaths.getString2(R.string.network_error));
        }
    }
}
