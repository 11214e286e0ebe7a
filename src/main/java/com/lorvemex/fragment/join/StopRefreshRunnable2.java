/*
 * Stops the pull-to-refresh spinner on the given AccessorieListFragment's layout, as a task that
 * can be posted to the UI thread.
 */
package com.lorvemex.fragment.join;

class StopRefreshRunnable2 implements Runnable {
    final AccessorieListFragment fragment;

    StopRefreshRunnable2(AccessorieListFragment accessorieListFragment) {
        this.fragment = accessorieListFragment;
    }

    @Override
    public void run() {
        this.fragment.refreshLayout.setRefreshing(false);
    }
}
