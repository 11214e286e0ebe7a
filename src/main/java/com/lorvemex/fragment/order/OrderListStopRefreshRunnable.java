/*
 * Wraps the spinner stop for OrderListActivity's refresh layout in a Runnable, so it can be posted
 * to the UI thread.
 */
package com.lorvemex.fragment.order;

/**
 * Stops the refresh animation.
 */
class OrderListStopRefreshRunnable implements Runnable {
    final OrderListActivity activity;

    OrderListStopRefreshRunnable(OrderListActivity activity) {
        this.activity = activity;
    }

    public void run() {
        activity.refreshLayout.setRefreshing(false);
    }
}
