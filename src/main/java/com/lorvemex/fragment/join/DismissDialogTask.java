/*
 * Runnable that dismisses the withdraw fragment's loadingView, so that call can be queued as a
 * task.
 */
package com.lorvemex.fragment.join;

class DismissDialogTask implements Runnable {
    final WithdrawFragment withdrawFragment;

    DismissDialogTask(WithdrawFragment withdrawFragment) {
        this.withdrawFragment = withdrawFragment;
    }

    @Override
    public void run() {
        this.withdrawFragment.loadingView.dismiss();
    }
}
