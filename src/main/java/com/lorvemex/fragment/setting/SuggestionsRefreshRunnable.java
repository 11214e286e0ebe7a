/*
 * Runnable that switches SuggestionsListActivity's load-more footer to its error state when run.
 */
package com.lorvemex.fragment.setting;

/**
 * 建议列表加载更多失败
 */
class SuggestionsRefreshRunnable implements Runnable {

    final SuggestionsListActivity activity;

    SuggestionsRefreshRunnable(SuggestionsListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.loadMoreView.showError();
    }
}
