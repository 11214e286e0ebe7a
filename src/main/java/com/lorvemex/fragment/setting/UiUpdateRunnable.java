/*
 * Runnable that dismisses the profile edit screen's loading view when run.
 */
package com.lorvemex.fragment.setting;

/**
 * 隐藏对话框
 */
class UiUpdateRunnable implements Runnable {

    final ProfileEditFragment fragment;

    UiUpdateRunnable(ProfileEditFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        fragment.loadingView.dismiss();
    }
}
