/*
 * Dismisses the coupon screen's loading dialog; CouponFragment.hideLoading posts it after an
 * exchange.
 */
package com.lorvemex.fragment.setting;

/**
 * 兑换优惠券隐藏加载
 */
class DismissLoadingRunnable implements Runnable {

    final CouponFragment fragment;

    DismissLoadingRunnable(CouponFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        fragment.loadingDialog.dismiss();
    }
}
