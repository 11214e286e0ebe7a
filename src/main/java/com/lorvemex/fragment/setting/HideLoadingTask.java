/*
 * Closes SuggestionFragment's loading dialog on the UI thread, where hideLoading posts it on
 * behalf of the pool-thread submit task.
 */
package com.lorvemex.fragment.setting;

class HideLoadingTask implements Runnable {

    final SuggestionFragment fragment;

    HideLoadingTask(SuggestionFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        fragment.loadingView.dismiss();
    }

}
