/*
 * Runnable whose only work is showing the StoresJoinActivity loading view; it is the counterpart
 * of DismissDialogTask.
 */
package com.lorvemex.activity.center;

class ShowDialogTask implements Runnable {
    final StoresJoinActivity activity;

    ShowDialogTask(StoresJoinActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.loadingView.show();
    }
}
