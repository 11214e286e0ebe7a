/*
 * Posted to the UI thread after a successful claim; closes HomeFragment's coupon dialog and sets
 * every coupon's type to "1".
 */
package com.lorvemex.mall.home;

class MarkCouponsUsedRunnable implements Runnable {

    final GetCouponRunnable task;

    MarkCouponsUsedRunnable(GetCouponRunnable task){
        this.task = task;
    }

    @Override
    public void run() {
        task.fragment.couponDialog.dismiss();
        for (int i = 0; i < task.fragment.coupons.size(); i++) {
            task.fragment.coupons.get(i).setType("1");
        }
    }
}
