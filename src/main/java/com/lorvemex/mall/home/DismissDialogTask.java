/*
 * Runnable posted to the UI thread to close JoinMineFragment's loading view, since views are
 * touched only there.
 */
package com.lorvemex.mall.home;

class DismissDialogTask implements Runnable {
    final JoinMineFragment owner;

    DismissDialogTask(JoinMineFragment outer) {
        owner = outer;
    }

    @Override
    public void run() {
        owner.loadingView.dismiss();
    }
}
