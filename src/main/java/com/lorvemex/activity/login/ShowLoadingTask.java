/*
 * Runnable that shows the login loading dialog; LoginToActivity.showLoading posts it to the UI
 * thread.
 */
package com.lorvemex.activity.login;

class ShowLoadingTask implements Runnable {
    final LoginToActivity activity;

    ShowLoadingTask(LoginToActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.loadingDialog.show();
    }
}
