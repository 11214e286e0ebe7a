/*
 * UI-thread runnable that hides the fragment's swipe-refresh spinner, since views are changed only
 * on that thread.
 */
package com.lorvemex.mall.home;

class StopRefreshTask implements Runnable {
    final JoinMineFragment owner;

    StopRefreshTask(JoinMineFragment outer) {
        owner = outer;
    }

    @Override
    public void run() {
        owner.refreshLayout.setRefreshing(false);
    }
}
