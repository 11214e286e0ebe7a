/*
 * Handles pull-to-refresh on the order detail screen. The order reloads only when the network is
 * up and enabled is true; CancelOrderTask clears that flag while it runs. In every other case the
 * spinner is stopped at once, and when offline a network toast is also shown.
 */
package com.lorvemex.fragment.order;

import android.support.v4.widget.SwipeRefreshLayout;

import com.lorvemex.R;
import com.lorvemex.c.network.NetworkMonitor;
import com.lorvemex.common.AppPaths;
import com.lorvemex.common.ToastUtils;

/**
 * 刷新事件监听实现
 */
class OrderDetailRefreshListener implements SwipeRefreshLayout.OnRefreshListener {

    final OrderDetailActivity activity;

    OrderDetailRefreshListener(final OrderDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRefresh() {
        if (NetworkMonitor.getInstance().isConnected()) {
            if (activity.enabled) {
                activity.refreshOrder();
            } else {
                activity.swipeRefreshLayout.setRefreshing(false);
            }
        } else {
            activity.swipeRefreshLayout.setRefreshing(false);
            ToastUtils.showToast(AppPaths.getString2(R.string.network_error));
        }
    }
}
