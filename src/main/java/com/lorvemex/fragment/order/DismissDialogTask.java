/*
 * Closes the order detail activity's loading view when run. This has to happen on the UI thread
 * because it touches a view.
 */
package com.lorvemex.fragment.order;

/**
 * dismiss对话框
 */
class DismissDialogTask implements Runnable {

    final OrderDetailActivity activity;

    DismissDialogTask(final OrderDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.loadingView.dismiss();
    }
}
