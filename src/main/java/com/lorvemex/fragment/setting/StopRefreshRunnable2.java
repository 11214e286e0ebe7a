/*
 * Stops the coupon list's pull-to-refresh spinner; stopRefreshing posts it when each list load
 * ends.
 */
package com.lorvemex.fragment.setting;

/**
 * 优惠券停止刷新
 */
class StopRefreshRunnable2 implements Runnable {

    final CouponFragment fragment;

    StopRefreshRunnable2(CouponFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        fragment.swipeRefreshLayout.setRefreshing(false);
    }
}
