/*
 * Stops SuggestionsListActivity's pull-to-refresh spinner; as a Runnable it can be posted to the
 * UI thread, where view changes must happen.
 */
package com.lorvemex.fragment.setting;

class StopRefreshTask implements Runnable {

    final SuggestionsListActivity activity;

    StopRefreshTask(SuggestionsListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.swipeRefreshLayout.setRefreshing(false); // 取消下拉刷新
    }
}
