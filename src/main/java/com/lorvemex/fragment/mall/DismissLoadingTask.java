/*
 * Dismisses the order detail page's loading dialog; because it touches a view, it must run on the
 * UI thread.
 */
package com.lorvemex.fragment.mall;

/**
 * Task: dismiss loading dialog
 */
class DismissLoadingTask implements Runnable {

    final ProductOrderDetailActivity activity;

    DismissLoadingTask(ProductOrderDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.loadingView.dismiss();
    }
}
