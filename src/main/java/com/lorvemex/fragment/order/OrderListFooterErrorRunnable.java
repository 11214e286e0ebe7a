package com.lorvemex.fragment.order;

/**
 * Shows the load error on the footer view.
 */
class OrderListFooterErrorRunnable implements Runnable {
    final OrderListActivity activity;

    OrderListFooterErrorRunnable(OrderListActivity activity) {
        this.activity = activity;
    }

    public void run() {
        activity.footerView.showError();
    }
}
