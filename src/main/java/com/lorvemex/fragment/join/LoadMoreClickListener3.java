/*
 * Footer click handler for the accessory list that requests the next page when loading is enabled,
 * or shows a network error in the loading view when offline.
 */
package com.lorvemex.fragment.join;

import android.view.View;

import com.lorvemex.c.network.NetworkMonitor;

class LoadMoreClickListener3 implements View.OnClickListener {
    final AccessorieListFragment owner;

    LoadMoreClickListener3(AccessorieListFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        // While loading is disabled, clicks are ignored entirely.
        if (owner.loadEnabled) {
            if (NetworkMonitor.getInstance().isConnected()) {
                // The page advances before loadAccessories runs, so the next page is requested.
                owner.pageIndex++;
                owner.loadingView.showLoading();
                owner.loadAccessories();
            } else {
                owner.loadingView.showNetworkError();
            }
        }
    }
}
