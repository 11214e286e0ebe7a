/*
 * Shows ResetPasswordActivity's loading view and changes nothing else.
 */
package com.lorvemex.fragment.join;

class ShowResetDialogTask implements Runnable {

    final ResetPasswordActivity owner;

    ShowResetDialogTask(ResetPasswordActivity r) {
        this.owner = r;
    }

    @Override
    public void run() {
        this.owner.loadingView.show();
    }
}
