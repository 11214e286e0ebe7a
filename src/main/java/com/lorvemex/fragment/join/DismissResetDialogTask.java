/*
 * Runnable that hides ResetPasswordActivity's loading view when run; it touches no other state.
 */
package com.lorvemex.fragment.join;

class DismissResetDialogTask implements Runnable {
    final ResetPasswordActivity activity;

    DismissResetDialogTask(ResetPasswordActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.loadingView.dismiss();
    }
}
