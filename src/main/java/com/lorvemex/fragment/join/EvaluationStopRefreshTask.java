/*
 * Runnable that turns off the evaluation fragment's swipe-refresh spinner, so that call can be
 * queued as a task.
 */
package com.lorvemex.fragment.join;

class EvaluationStopRefreshTask implements Runnable {
    final EvaluationFragment detailFragment;

    EvaluationStopRefreshTask(EvaluationFragment detailFragment) {
        this.detailFragment = detailFragment;
    }

    @Override
    public void run() {
        this.detailFragment.refreshLayout.setRefreshing(false);
    }
}
