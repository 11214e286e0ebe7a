/*
 * Runs on the UI thread to show the cart count that AddToCartTask stored on the activity's badge
 * view. Counts from 1 to 99 are shown as they are, and anything above is capped to the text 99.
 * Zero, negative or unparsable counts hide the badge, so "150" shows 99 and "abc" hides it.
 */
package com.lorvemex.fragment.mall;

import android.view.View;

/**
 * 购物车数量更新视图
 */
class CartBadgeUpdater implements Runnable {

    final AddToCartTask task;

    CartBadgeUpdater(AddToCartTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        try {
            int cartNum = Integer.parseInt(task.activity.cartCount);
            if (cartNum >= 1 && cartNum <= 99) {
                task.activity.cartNumView.setVisibility(View.VISIBLE);
                task.activity.cartNumView.setText(task.activity.cartCount);
            } else if (cartNum > 99) {
                task.activity.cartNumView.setVisibility(View.VISIBLE);
                task.activity.cartNumView.setText("99");
            } else {
                task.activity.cartNumView.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            task.activity.cartNumView.setVisibility(View.GONE);
        }
    }
}
