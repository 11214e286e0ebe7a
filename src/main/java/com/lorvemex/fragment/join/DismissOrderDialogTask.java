/*
 * Dismisses JoinOrderDetailActivity's loading view; RequestPaymentCodeTask posts it to the UI
 * thread after every request outcome.
 */
package com.lorvemex.fragment.join;

class DismissOrderDialogTask implements Runnable {

    final RequestPaymentCodeTask owner;

    DismissOrderDialogTask(RequestPaymentCodeTask r) {
        this.owner = r;
    }

    @Override
    public void run() {
        owner.owner.loadingView.dismiss();
    }
}
