package com.lorvemex.mall.home;

/**
 * Puts the load-more footer back to idle; runs on the UI thread.
 */
class ResetLoadMoreTask implements Runnable {
    final JoinMineFragment owner;

    ResetLoadMoreTask(JoinMineFragment outer) {
        owner = outer;
    }

    @Override
    public void run() {
        owner.loadMoreView.showIdle();
    }
}
