/*
 * Footer click listener that loads the next page of orders, or shows a network error in the footer
 * when offline.
 */
package com.lorvemex.fragment.order;

import android.view.View;

import com.lorvemex.c.network.NetworkMonitor;

/**
 * 订单列表底部加载更多监听
 */
class OrderListLoadMoreListener implements View.OnClickListener {
    final OrderListActivity activity;

    OrderListLoadMoreListener(OrderListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // While loadEnabled is false, for example during PayOrderTask, the click is ignored;
        // pageIndex is advanced before loadOrders runs.
        if (activity.loadEnabled) {
            if (NetworkMonitor.getInstance().isConnected()) {
                activity.pageIndex++;
                activity.footerView.showLoading();
                activity.loadOrders();
            } else {
                activity.footerView.showNetworkError();
            }
        }
    }
}
