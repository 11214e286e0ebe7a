/*
 * Shows SuggestionFragment's loading dialog on the UI thread, where showLoading posts it on behalf
 * of the pool-thread submit task.
 */
package com.lorvemex.fragment.setting;

class ShowLoadingTask implements Runnable {

    final SuggestionFragment fragment;

    ShowLoadingTask(SuggestionFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        fragment.loadingView.show();
    }

}
