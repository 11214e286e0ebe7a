package com.lorvemex.fragment.join;

/**
 * Runs on the UI thread to stop the pull-to-refresh indicator.
 */
class StopRefreshTask implements Runnable {

    final TransactionListFragment fragment;

    StopRefreshTask(TransactionListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        fragment.refreshLayout.setRefreshing(false);
    }
}
