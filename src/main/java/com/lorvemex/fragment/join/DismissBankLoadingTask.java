/*
 * Runnable that dismisses the bank card screen's loading view; hideLoading posts it to the UI
 * thread.
 */
package com.lorvemex.fragment.join;

class DismissBankLoadingTask implements Runnable {

    final BankCardListFragment fragment;

    DismissBankLoadingTask(BankCardListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        fragment.loadingView.dismiss();
    }
}
