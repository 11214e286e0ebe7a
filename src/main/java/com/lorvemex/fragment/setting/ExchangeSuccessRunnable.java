/*
 * On the UI thread after a successful exchange, puts the new coupon at the top of the first tab's
 * list. If the second tab is shown, it switches to the first tab, which reloads that list.
 */
package com.lorvemex.fragment.setting;

import android.view.View;

import com.lorvemex.c.model.Coupon;

import java.util.ArrayList;
import java.util.List;

/**
 * 兑换优惠券成功
 */
class ExchangeSuccessRunnable implements Runnable {

    final ExchangeCouponTask exchangeTask;

    ExchangeSuccessRunnable(ExchangeCouponTask exchangeTask) {
        this.exchangeTask = exchangeTask;
    }

    @Override
    public void run() {
        // Also set here so that the tab switch below passes its canLoad check, even if it runs
        // before the task's own reset.
        exchangeTask.fragment.canLoad = true;
        if (exchangeTask.fragment.useType.equals("0")) {
            // A new list is built with the exchanged coupon first, e.g. [A, B] becomes [new, A,
            // B], and is handed to the adapter.
            List<Coupon> temp = new ArrayList<>();
            temp.addAll(exchangeTask.fragment.coupons);
            exchangeTask.fragment.coupons = new ArrayList<>();
            exchangeTask.fragment.coupons.add(exchangeTask.fragment.exchangedCoupon);
            exchangeTask.fragment.coupons.addAll(temp);
            exchangeTask.fragment.couponAdapter.updateCoupons(exchangeTask.fragment.coupons, exchangeTask.fragment.useType);
            exchangeTask.fragment.emptyLayout.setVisibility(View.GONE);
        } else {
            exchangeTask.fragment.onClick(exchangeTask.fragment.tabOne);
        }
    }
}
