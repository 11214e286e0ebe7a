package com.lorvemex.mall.home;

/**
 * Shows the load-more footer's error state after a failed page; runs on the UI thread.
 */
class ResetLoadMoreTask implements Runnable {
    final JoinMineFragment owner;

    ResetLoadMoreTask(JoinMineFragment outer) {
        owner = outer;
    }

    @Override
    public void run() {
        owner.loadMoreView.showError();
    }
}
