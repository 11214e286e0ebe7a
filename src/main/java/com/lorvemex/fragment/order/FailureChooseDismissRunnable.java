/*
 * Posted to the UI thread by FailureChooseFragment.onLoadFinished; it closes the fragment's
 * loading dialog and stops the pull-to-refresh spinner.
 */
package com.lorvemex.fragment.order;

/**
 * 故障选择加载完成后的 UI 收尾。
 */
class FailureChooseDismissRunnable implements Runnable {
    final FailureChooseFragment fragment;

    FailureChooseDismissRunnable(FailureChooseFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        fragment.loadingView.dismiss();
        fragment.refreshLayout.setRefreshing(false);
    }
}
