/*
 * Handles SuggestionsListActivity's load-more button: it advances the page and starts a load,
 * unless a load is already running or the network is down.
 */
package com.lorvemex.fragment.setting;

import android.view.View;

import com.lorvemex.c.network.NetworkMonitor;

class LoadMoreClickListener implements View.OnClickListener {

    final SuggestionsListActivity activity;

    LoadMoreClickListener(SuggestionsListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (activity.canLoad) {
            if (NetworkMonitor.getInstance().isConnected()) {
                // The page is raised before the request; LoadSuggestionsTask calls
                // activity.rollbackPage when the request or parsing fails.
                activity.page = activity.page + 1;
                activity.loadMoreView.showLoading();
                activity.loadSuggestions();
            } else {
                // When offline, page stays unchanged and the view switches to its error state.
                activity.loadMoreView.showError();
            }
        }
    }
}
