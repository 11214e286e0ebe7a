/*
 * Dismisses BankCardAddActivity's loading view, the same view that ShowBankDialogTask shows.
 */
package com.lorvemex.fragment.join;

class DismissBankDialogTask implements Runnable {

    final BankCardAddActivity owner;

    DismissBankDialogTask(BankCardAddActivity b) {
        this.owner = b;
    }

    @Override
    public void run() {
        this.owner.loadingView.dismiss();
    }
}
