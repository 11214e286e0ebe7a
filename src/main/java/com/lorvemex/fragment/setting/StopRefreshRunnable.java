package com.lorvemex.fragment.setting;

/**
 * Runnable to stop refresh on UI thread.
 */
class StopRefreshRunnable implements Runnable {
    final StoresListFragment owner;

    StopRefreshRunnable(StoresListFragment j) {
        this.owner = j;
    }

    @Override
    public void run() {
        owner.refreshLayout.setRefreshing(false);
    }
}
