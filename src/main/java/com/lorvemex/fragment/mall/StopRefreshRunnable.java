/*
 * Runnable that turns off the swipe-refresh indicator of the given ShopCartActivity's
 * refreshLayout.
 */
package com.lorvemex.fragment.mall;

class StopRefreshRunnable implements Runnable {
    final ShopCartActivity activity;

    StopRefreshRunnable(ShopCartActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.refreshLayout.setRefreshing(false);
    }
}
