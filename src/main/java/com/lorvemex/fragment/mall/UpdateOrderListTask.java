/*
 * Redraws the order list on the UI thread from the activity's accumulated orders, then sets the
 * footer and the empty view.
 */
package com.lorvemex.fragment.mall;

import android.view.View;

class UpdateOrderListTask implements Runnable {
    final LoadOrderListTask loadTask;

    UpdateOrderListTask(LoadOrderListTask loadTask) {
        this.loadTask = loadTask;
    }

    @Override
    public void run() {
        loadTask.activity.adapter.setOrders(loadTask.activity.orders);
        // Only a full set of pages keeps the footer: with pageSize 10 and pageIndex 1, 20 orders
        // show it and 17 hide it.
        if (loadTask.activity.orders.size() != loadTask.activity.pageSize
                * (loadTask.activity.pageIndex + 1)) {
            loadTask.activity.loadMoreView.setVisibility(View.GONE);
        } else {
            loadTask.activity.loadMoreView.showLoading();
            loadTask.activity.loadMoreView.setVisibility(View.VISIBLE);
        }
        if (loadTask.activity.adapter.getCount() == 0) {
            loadTask.activity.noneLayout.setVisibility(View.VISIBLE);
        } else {
            loadTask.activity.noneLayout.setVisibility(View.GONE);
        }
    }
}
