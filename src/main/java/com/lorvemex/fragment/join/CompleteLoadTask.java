/*
 * Runnable that switches the transaction screen's load-more view to its error state.
 */
package com.lorvemex.fragment.join;

class CompleteLoadTask implements Runnable {

    final TransactionDetailFragment fragment;

    CompleteLoadTask(TransactionDetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        fragment.loadMoreView.showError();
    }
}
