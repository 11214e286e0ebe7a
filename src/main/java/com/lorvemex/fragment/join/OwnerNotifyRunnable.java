/*
 * Runnable that, when run, switches the owning EvaluationFragment's footer view to its error
 * state.
 */
package com.lorvemex.fragment.join;

class OwnerNotifyRunnable implements Runnable {
    final EvaluationFragment owner;

    OwnerNotifyRunnable(EvaluationFragment owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.footerView.showError();
    }
}
