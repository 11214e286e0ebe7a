/*
 * Posted to the UI thread by OrderDetailFetchTask after a successful parse; it calls fillViews on
 * that task's activity.
 */
package com.lorvemex.fragment.order;

class OrderDetailReloadTask implements Runnable {

    final OrderDetailFetchTask loader;

    OrderDetailReloadTask(OrderDetailFetchTask task) {
        loader = task;
    }

    @Override
    public void run() {
        loader.activity.fillViews();
    }
}
