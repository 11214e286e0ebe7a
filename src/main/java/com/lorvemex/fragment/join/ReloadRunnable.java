/*
 * Switches the accessory list fragment's loading view to its error display when run.
 */
package com.lorvemex.fragment.join;

class ReloadRunnable implements Runnable {

    final AccessorieListFragment fragment;

    ReloadRunnable(AccessorieListFragment accessorieListFragment) {
        this.fragment = accessorieListFragment;
    }

    @Override
    public void run() {
        fragment.loadingView.showError();
    }
}
