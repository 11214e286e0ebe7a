/*
 * Runnable that dismisses the login loading dialog; LoginToActivity.hideLoading posts it to the UI
 * thread.
 */
package com.lorvemex.activity.login;

class HideLoadingTask implements Runnable {
    final LoginToActivity activity;

    HideLoadingTask(LoginToActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.loadingDialog.dismiss();
    }
}
