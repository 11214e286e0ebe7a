/*
 * Stops the pull-to-refresh spinner of owner.refreshLayout; because it touches a view, it has to
 * run on the UI thread.
 */
package com.lorvemex.fragment.join;

class StopRefreshTask3 implements Runnable {
        final RecordListFragment owner;

        StopRefreshTask3(RecordListFragment owner) {
            this.owner = owner;
        }

        @Override
        public void run() {
            owner.refreshLayout.setRefreshing(false);
        }
    }
