/*
 * Runnable that shows the payment code dialog once FetchPaymentCodeTask has stored the code's URL.
 */
package com.lorvemex.fragment.join;

class PayDialogShowTask implements Runnable {

    final FetchPaymentCodeTask parent;

    PayDialogShowTask(FetchPaymentCodeTask parent) {
        this.parent = parent;
    }

    @Override
    public void run() {
        parent.fragment.showWxPayDialog();
    }
}
