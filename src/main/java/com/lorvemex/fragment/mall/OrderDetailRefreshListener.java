/*
 * Handles pull-to-refresh on the order detail screen, starting fetchOrder only when online and no
 * load is running.
 */
package com.lorvemex.fragment.mall;

import android.support.v4.widget.SwipeRefreshLayout;

import com.lorvemex.R;
import com.lorvemex.common.AppPaths;
import com.lorvemex.common.ToastUtils;
import com.lorvemex.c.network.NetworkMonitor;

class OrderDetailRefreshListener implements SwipeRefreshLayout.OnRefreshListener {

    final ProductOrderDetailActivity activity;

    OrderDetailRefreshListener(ProductOrderDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRefresh() {
        if (NetworkMonitor.getInstance().isConnected()) {
            if (activity.idle) {
                activity.fetchOrder();
            } else {
                // Busy: the spinner stops at once instead of starting a second request.
                activity.swipeRefreshLayout.setRefreshing(false);
            }
        } else {
            activity.swipeRefreshLayout.setRefreshing(false);
            ToastUtils.showToast(AppPaths.getString(R.string.network_error));
        }
    }

}
