/*
 * Footer tap handler that loads the next cart page. Taps are ignored while a request runs, and
 * page is raised before loadCart so that call sees the new number. Offline, the footer shows its
 * network error and page is unchanged.
 */
package com.lorvemex.fragment.mall;

import android.view.View;

import com.lorvemex.c.network.NetworkMonitor;

/**
 * Listener: load more for the shop cart page
 */
class ShopCartLoadMoreListener implements View.OnClickListener {

    final ShopCartActivity activity;

    ShopCartLoadMoreListener(ShopCartActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (activity.idle) {
            if (NetworkMonitor.getInstance().isConnected()) {
                activity.page++;
                activity.footerRefresh.showLoading();
                activity.loadCart();
            } else {
                activity.footerRefresh.showNetworkError();
            }
        }
    }
}
