/*
 * Dismisses the loading dialog held by the given AccessorieListFragment when this task runs.
 */
package com.lorvemex.fragment.join;

class DismissRunnable implements Runnable {
    final AccessorieListFragment fragment;

    DismissRunnable(AccessorieListFragment accessorieListFragment) {
        this.fragment = accessorieListFragment;
    }

    @Override
    public void run() {
        this.fragment.loadingDialog.dismiss();
    }
}
