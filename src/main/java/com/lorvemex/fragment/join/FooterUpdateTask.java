/*
 * Switches the record list footer to its error state; rollbackPage posts it to the UI thread.
 */
package com.lorvemex.fragment.join;

class FooterUpdateTask implements Runnable {
    final RecordListFragment fragment;

    FooterUpdateTask(RecordListFragment owner) {
        fragment = owner;
    }

    public void run() {
        fragment.footerView.showError();
    }
}
