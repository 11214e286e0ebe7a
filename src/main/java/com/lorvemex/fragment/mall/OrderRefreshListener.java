/*
 * Handles pull-to-refresh on the order list by reloading from page 0.
 */
package com.lorvemex.fragment.mall;

import android.support.v4.widget.SwipeRefreshLayout;

import com.lorvemex.R;
import com.lorvemex.c.network.NetworkMonitor;
import com.lorvemex.common.AppPaths;
import com.lorvemex.common.ToastUtils;

class OrderRefreshListener implements SwipeRefreshLayout.OnRefreshListener {
    final ProductOrderListActivity activity;

    OrderRefreshListener(ProductOrderListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRefresh() {
        if (NetworkMonitor.getInstance().isConnected()) {
            // While another order request runs, the refresh is dropped and the spinner stopped, so
            // the spinner is not left running with no request behind it.
            if (activity.idle) {
                // With pageIndex 0, UpdateOrderListTask compares the list size against a single
                // page.
                activity.pageIndex = 0;
                activity.loadOrders();
            } else {
                activity.refreshLayout.setRefreshing(false);
            }
        } else {
            activity.refreshLayout.setRefreshing(false);
            ToastUtils.showToast(AppPaths.getString2(R.string.network_error));
        }
    }
}
