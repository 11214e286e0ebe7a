/*
 * On the UI thread, hands the loaded orders to the list adapter, then decides whether the footer
 * offers another page and whether the empty-list layout is shown.
 */
package com.lorvemex.fragment.order;

import android.view.View;

class OrderListRefreshRunnable implements Runnable {
    final OrderListLoadRunnable loader;

    OrderListRefreshRunnable(OrderListLoadRunnable loader) {
        this.loader = loader;
    }

    public void run() {
        loader.activity.adapter.setOrders(loader.activity.orders);
        // A full page means more may follow. With pageSize 10 and pageIndex 1, exactly 20 orders
        // keep the loading footer, while 17 hide it.
        if (loader.activity.orders.size() != loader.activity.pageSize * (loader.activity.pageIndex + 1)) {
            loader.activity.footerView.setVisibility(View.GONE);
        } else {
            loader.activity.footerView.showLoading();
            loader.activity.footerView.setVisibility(View.VISIBLE);
        }
        if (loader.activity.adapter.getCount() == 0) {
            loader.activity.noOrderLayout.setVisibility(View.VISIBLE);
        } else {
            loader.activity.noOrderLayout.setVisibility(View.GONE);
        }
    }
}
