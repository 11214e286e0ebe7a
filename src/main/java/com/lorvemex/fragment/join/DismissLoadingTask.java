/*
 * Runnable that dismisses JoinOrderStatisFragment's loadingDialog; because it touches a dialog, it
 * has to run on the UI thread.
 */
package com.lorvemex.fragment.join;

class DismissLoadingTask implements Runnable {
        final JoinOrderStatisFragment fragment;

        DismissLoadingTask(JoinOrderStatisFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public void run() {
            fragment.loadingDialog.dismiss();
        }
    }
