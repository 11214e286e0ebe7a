/*
 * Handles pull-to-refresh on CouponFragment's list. With a network and no load running, it starts
 * again from page 0. Otherwise it only stops the spinner, and shows a toast as well when offline.
 */
package com.lorvemex.fragment.setting;

import android.support.v4.widget.SwipeRefreshLayout;

import com.lorvemex.R;
import com.lorvemex.c.network.NetworkMonitor;
import com.lorvemex.common.AppPaths;
import com.lorvemex.common.ToastUtils;

class ListRefreshListener implements SwipeRefreshLayout.OnRefreshListener {

    final CouponFragment fragment;

    ListRefreshListener(CouponFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onRefresh() {
        if (NetworkMonitor.getInstance().isConnected()) {
            // canLoad false means a load is already running, so this refresh is dropped and only
            // the spinner is stopped.
            if (fragment.canLoad) {
                fragment.page = 0;
                fragment.loadCoupons();
            } else { // 结束刷新
                fragment.swipeRefreshLayout.setRefreshing(false);
            }
        } else {
            fragment.swipeRefreshLayout.setRefreshing(false);
            ToastUtils.showToast(AppPaths.getString2(R.string.network_error));
        }
    }

}
