/*
 * Runnable that hides the order detail activity's loading view when run.
 */
package com.lorvemex.fragment.join;

class DismissDialogTask2 implements Runnable {
    final JoinOrderDetailActivity activity;

    DismissDialogTask2(JoinOrderDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.loadingView.dismiss();
    }
}
