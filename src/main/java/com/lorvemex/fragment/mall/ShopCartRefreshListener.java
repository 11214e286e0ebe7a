package com.lorvemex.fragment.mall;

import android.support.v4.widget.SwipeRefreshLayout;

import com.lorvemex.R;
import com.lorvemex.common.AppPaths;
import com.lorvemex.common.ToastUtils;
import com.lorvemex.c.network.NetworkMonitor;

/**
 * Listener: swipe-to-refresh for the shop cart page
 */
class ShopCartRefreshListener implements SwipeRefreshLayout.OnRefreshListener {

    /**
     * Read and written by the refresh, load-more, delete-confirm and delete tasks; false while a
     * cart request is running.
     */
    final ShopCartActivity activity;

    ShopCartRefreshListener(ShopCartActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRefresh() {
        if (NetworkMonitor.getInstance().isConnected()) {
            // idle is false while a cart request runs, so a refresh then only stops the
            // spinner.
            if (activity.idle) {
                // A refresh always restarts from the first page.
                activity.page = 0;
                activity.loadCart();
            } else {
                activity.refreshLayout.setRefreshing(false);
            }
        } else {
            activity.refreshLayout.setRefreshing(false);
            ToastUtils.showToast(AppPaths.getString(R.string.network_error));
        }
    }
}
