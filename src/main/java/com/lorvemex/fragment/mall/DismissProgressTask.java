/*
 * Dismisses the order list activity's loading view when run and touches no other state.
 */
package com.lorvemex.fragment.mall;

class DismissProgressTask implements Runnable {
    final ProductOrderListActivity activity;

    DismissProgressTask(ProductOrderListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.loadingView.dismiss();
    }
}
