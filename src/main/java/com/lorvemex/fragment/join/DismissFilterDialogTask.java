/*
 * Runnable that dismisses the transaction screen's loading dialog, which FilterDateSetListener
 * shows before a filtered reload.
 */
package com.lorvemex.fragment.join;

class DismissFilterDialogTask implements Runnable {

    final TransactionDetailFragment fragment;

    DismissFilterDialogTask(TransactionDetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        fragment.loadingDialog.dismiss();
    }
}
