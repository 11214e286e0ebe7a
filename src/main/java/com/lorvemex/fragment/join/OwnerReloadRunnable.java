/*
 * Runnable that, when run, puts the owning JoinOrderStatisFragment's loading view into its error
 * state and changes nothing else.
 */
package com.lorvemex.fragment.join;

class OwnerReloadRunnable implements Runnable {
   final JoinOrderStatisFragment owner;

    OwnerReloadRunnable(JoinOrderStatisFragment owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.loadingView.showError();
    }
}
