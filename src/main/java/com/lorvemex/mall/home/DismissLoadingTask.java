/*
 * UI-thread runnable that closes JoinFragment's loading dialog; dismissLoading queues it from any
 * thread.
 */
package com.lorvemex.mall.home;

class DismissLoadingTask implements Runnable {
    final JoinFragment owner;

    DismissLoadingTask(JoinFragment outer) {
        owner = outer;
    }

    @Override
    public void run() {
        owner.loadingDialog.dismiss();
    }
}
