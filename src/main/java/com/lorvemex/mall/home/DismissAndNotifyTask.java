package com.lorvemex.mall.home;

/**
 * Posted to the UI thread by CouponExchangeTask after a successful exchange, because dismissing
 * the dialog touches views.
 */
class DismissAndNotifyTask implements Runnable {

    final CouponExchangeTask owner;

    DismissAndNotifyTask(CouponExchangeTask ownerActivity) {
        owner = ownerActivity;
    }

    @Override
    public void run() {
        owner.owner.couponDialog.dismiss();
        // mark every coupon as received
        for (int i = 0; i < owner.owner.coupons.size(); i++) {
            // With every type set to "1", getCouponButtonText returns the already-received label
            // the next time the dialog opens.
            owner.owner.coupons.get(i).setType("1");
        }
    }
}
