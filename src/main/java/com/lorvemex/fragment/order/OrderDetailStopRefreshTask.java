/*
 * Turns off the refreshing indicator of the activity's swipeRefreshLayout; as a view change, it
 * belongs on the UI thread.
 */
package com.lorvemex.fragment.order;

class OrderDetailStopRefreshTask implements Runnable {

    final OrderDetailActivity activity;

    OrderDetailStopRefreshTask(OrderDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        this.activity.swipeRefreshLayout.setRefreshing(false);
    }
}
