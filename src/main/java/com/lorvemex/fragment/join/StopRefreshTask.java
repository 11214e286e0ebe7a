/*
 * Runnable that stops the transaction screen's pull-to-refresh spinner by setting refreshing to
 * false on its layout.
 */
package com.lorvemex.fragment.join;

class StopRefreshTask implements Runnable {

    final TransactionDetailFragment fragment;

    StopRefreshTask(TransactionDetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        fragment.refreshLayout.setRefreshing(false);
    }
}
