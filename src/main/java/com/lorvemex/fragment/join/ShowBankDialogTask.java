/*
 * Shows BankCardAddActivity's loading view; DismissBankDialogTask hides the same view again.
 */
package com.lorvemex.fragment.join;

class ShowBankDialogTask implements Runnable {

    final BankCardAddActivity owner;

    ShowBankDialogTask(BankCardAddActivity b) {
        this.owner = b;
    }

    @Override
    public void run() {
        this.owner.loadingView.show();
    }
}
