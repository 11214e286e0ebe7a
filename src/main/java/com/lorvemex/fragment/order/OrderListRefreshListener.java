/*
 * Pull-to-refresh listener that reloads the order list from page 0.
 */
package com.lorvemex.fragment.order;

import android.support.v4.widget.SwipeRefreshLayout;

import com.lorvemex.R;
import com.lorvemex.c.network.NetworkMonitor;
import com.lorvemex.common.AppPaths;
import com.lorvemex.common.ToastUtils;

/**
 * 订单列表下拉刷新监听
 */
class OrderListRefreshListener implements SwipeRefreshLayout.OnRefreshListener {
    final OrderListActivity activity;

    OrderListRefreshListener(OrderListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRefresh() {
        // When offline or while a load is blocked by loadEnabled, the spinner is stopped at once,
        // so it never stays on without a request behind it.
        if (NetworkMonitor.getInstance().isConnected()) {
            if (activity.loadEnabled) {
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
