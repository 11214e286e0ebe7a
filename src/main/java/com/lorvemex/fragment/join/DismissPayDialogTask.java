/*
 * Runnable that dismisses the payment screen's loading view once FetchPaymentCodeTask has finished
 * its request.
 */
package com.lorvemex.fragment.join;

class DismissPayDialogTask implements Runnable {

    final FetchPaymentCodeTask parent;

    DismissPayDialogTask(FetchPaymentCodeTask parent) {
        this.parent = parent;
    }

    @Override
    public void run() {
        parent.fragment.loadingView.dismiss();
    }
}
