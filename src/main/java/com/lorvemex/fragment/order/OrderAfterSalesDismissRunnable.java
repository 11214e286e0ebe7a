/*
 * Wraps one call on OrderAfterSalesActivity's loadingView in a Runnable, so it can be handed to a
 * helper such as runTaskOnUIThread.
 */
package com.lorvemex.fragment.order;

/**
 * Dismisses the loading indicator.
 */
class OrderAfterSalesDismissRunnable implements Runnable {
    final OrderAfterSalesActivity activity;

    OrderAfterSalesDismissRunnable(OrderAfterSalesActivity activity) {
        this.activity = activity;
    }

    public void run() {
        activity.loadingView.dismiss();
    }
}
