/*
 * Runnable that hides the pull-to-refresh spinner; stopRefresh posts it to the UI thread.
 */
package com.lorvemex.fragment.join;

class RefreshStopTask implements Runnable {
    final RankingListFragment owner;

    RefreshStopTask(RankingListFragment owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.refreshLayout.setRefreshing(false);
    }
}
