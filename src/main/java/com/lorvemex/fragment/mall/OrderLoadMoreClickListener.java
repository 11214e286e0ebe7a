/*
 * Loads the next order page when the load-more footer is tapped.
 */
package com.lorvemex.fragment.mall;

import android.view.View;

import com.lorvemex.c.network.NetworkMonitor;

class OrderLoadMoreClickListener implements View.OnClickListener {
    final ProductOrderListActivity activity;

    OrderLoadMoreClickListener(ProductOrderListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // Taps are ignored while a request runs. When offline, the footer shows an error and
        // pageIndex stays unchanged, so the next tap asks for the same page.
        if (activity.idle) {
            if (NetworkMonitor.getInstance().isConnected()) {
                activity.pageIndex++;
                activity.loadMoreView.showLoading();
                activity.loadOrders();
            } else {
                activity.loadMoreView.showNetworkError();
            }
        }
    }
}
