/*
 * Runnable that switches the ranking list footer to its error state; revertPageIndex queues it on
 * the UI thread.
 */
package com.lorvemex.fragment.join;

class FooterUpdateTask2 implements Runnable {
    final RankingListFragment owner;

    FooterUpdateTask2(RankingListFragment owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.footerView.showError();
    }
}
