/*
 * Pull-to-refresh handler for the home screen. When the device is online and the fragment allows a
 * network refresh, it sets needsRefresh and reloads the home data. In every other case it stops
 * the spinner, and it adds a network-error toast only when the device is offline.
 */
package com.lorvemex.mall.home;

import android.support.v4.widget.SwipeRefreshLayout;

import com.lorvemex.R;
import com.lorvemex.common.AppPaths;
import com.lorvemex.common.ToastUtils;
import com.lorvemex.c.network.NetworkMonitor;

class HomeRefreshListener implements SwipeRefreshLayout.OnRefreshListener {
    final HomeFragment fragment;

    HomeRefreshListener(HomeFragment homeFragment) {
        this.fragment = homeFragment;
    }

    public void onRefresh() {
        if (NetworkMonitor.getInstance().isConnected()) {
            // ServiceIndexFetchTask keeps networkRefreshEnabled false for its whole run, so a pull
            // during a fetch only hides the spinner.
            if (this.fragment.networkRefreshEnabled) {
                // needsRefresh makes ServiceIndexUpdateTask re-render through onHomeDataLoaded
                // even when the response matches the cached one.
                this.fragment.needsRefresh = true;
                this.fragment.refreshHomeData();
                return;
            }
            this.fragment.refreshLayout.setRefreshing(false);
            return;
        }
        this.fragment.refreshLayout.setRefreshing(false);
        ToastUtils.showToast(AppPaths.getString2(R.string.network_error));
    }
}
