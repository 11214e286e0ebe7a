/*
 * Pull-to-refresh handler for the accessory list: when online and loading is enabled it restarts
 * from page 0 and reloads; otherwise it stops the spinner, adding a network error toast when
 * offline.
 */
package com.lorvemex.fragment.join;

import android.support.v4.widget.SwipeRefreshLayout;

import com.lorvemex.R;
import com.lorvemex.common.AppPaths;
import com.lorvemex.common.ToastUtils;
import com.lorvemex.c.network.NetworkMonitor;

class SwipeRefreshListener implements SwipeRefreshLayout.OnRefreshListener {
    final AccessorieListFragment owner;

    SwipeRefreshListener(AccessorieListFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onRefresh() {
        if (NetworkMonitor.getInstance().isConnected()) {
            if (owner.loadEnabled) {
                owner.pageIndex = 0;
                owner.loadAccessories();
            } else {
                // The spinner is stopped here because no load is started.
                owner.refreshLayout.setRefreshing(false);
            }
        } else {
            owner.refreshLayout.setRefreshing(false);
            ToastUtils.showToast(AppPaths.getString2(R.string.network_error));
        }
    }
}
