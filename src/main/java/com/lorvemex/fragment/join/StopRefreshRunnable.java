/*
 * Runnable that, when run, stops the owning JoinOrderStatisFragment's swipe-refresh spinner by
 * setting refreshing to false.
 */
package com.lorvemex.fragment.join;

class StopRefreshRunnable implements Runnable {
   final JoinOrderStatisFragment owner;

    StopRefreshRunnable(JoinOrderStatisFragment owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.swipeRefresh.setRefreshing(false);
    }
}
