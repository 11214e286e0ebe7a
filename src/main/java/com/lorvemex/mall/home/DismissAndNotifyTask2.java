package com.lorvemex.mall.home;

/**
 * Finishes a successful coupon exchange by closing the fragment's coupon dialog and setting every
 * coupon's type to "1".
 */
class DismissAndNotifyTask2 implements Runnable {
    final CouponExchangeTask2 task;

    DismissAndNotifyTask2(CouponExchangeTask2 task) {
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
