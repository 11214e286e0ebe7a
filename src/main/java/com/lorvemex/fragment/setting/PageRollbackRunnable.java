/*
 * Shows the footer's error state on the UI thread after a failed page load; onLoadFailed rolls
 * back the page index itself.
 */
package com.lorvemex.fragment.setting;

/**
 * 加载优惠券失败
 */
class PageRollbackRunnable implements Runnable {

    final CouponFragment fragment;

    PageRollbackRunnable(CouponFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        fragment.loadMoreView.showError();
    }
}
