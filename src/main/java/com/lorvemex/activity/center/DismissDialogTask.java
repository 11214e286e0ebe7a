/*
 * Runnable whose only work is dismissing the StoresJoinActivity loading view, which must already
 * exist.
 */
package com.lorvemex.activity.center;

class DismissDialogTask implements Runnable {

    final StoresJoinActivity activity;

    DismissDialogTask(StoresJoinActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.loadingView.dismiss();
    }
}
