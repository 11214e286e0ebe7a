/*
 * Runnable that closes the order confirmation fragment's loadingView whenever it is run.
 */
package com.lorvemex.fragment.order;

/**
 * 关闭确认对话框任务
 */
class DismissConfirmDialogTask implements Runnable {
    final ConfirmOrderFragment fragment;

    DismissConfirmDialogTask(ConfirmOrderFragment confirmOrderFragment) {
        fragment = confirmOrderFragment;
    }

    @Override
    public void run() {
        fragment.loadingView.dismiss();
    }
}
