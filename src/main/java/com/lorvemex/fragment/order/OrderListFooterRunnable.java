package com.lorvemex.fragment.order;

/**
 * Finishes loading on the footer view.
 */
class OrderListFooterRunnable implements Runnable {
    final OrderListActivity activity;

    OrderListFooterRunnable(OrderListActivity activity) {
        this.activity = activity;
    }

    public void run() {
        activity.footerView.showError();
    }
}
