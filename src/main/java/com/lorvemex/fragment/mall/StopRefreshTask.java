/*
 * Turns off the order detail page's swipe-refresh spinner; because it touches a view, it must run
 * on the UI thread.
 */
package com.lorvemex.fragment.mall;

/**
 * Task: stop SwipeRefreshLayout animation
 */
class StopRefreshTask implements Runnable {

    final ProductOrderDetailActivity activity;

    StopRefreshTask(ProductOrderDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.swipeRefreshLayout.setRefreshing(false);
    }
}
