/*
 * Runs on the UI thread after a successful grab; it closes the coupon dialog and sets every
 * coupon's type to "1" through the grab task's fragment.
 */
package com.lorvemex.mall.home;

class MarkCouponsReceivedTask implements Runnable {
    final CouponGrabTask task;

    MarkCouponsReceivedTask(CouponGrabTask couponGrabTask) {
        this.task = couponGrabTask;
    }

    public void run() {
        this.task.fragment.couponDialog.dismiss();
        for (int i = 0; i < this.task.fragment.coupons.size(); i++) {
            this.task.fragment.coupons.get(i).setType("1");
        }
    }
}
