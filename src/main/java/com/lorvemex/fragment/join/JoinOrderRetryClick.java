/*
 * Loads the next page of transaction records on tap while the fragment's canLoad is true. Online,
 * it advances pageIndex, shows the loading state and calls loadRecords. Offline, it shows the
 * error state.
 */
package com.lorvemex.fragment.join;

import android.view.View;

import com.lorvemex.c.network.NetworkMonitor;

class JoinOrderRetryClick implements View.OnClickListener {

    final TransactionDetailFragment fragment;

    JoinOrderRetryClick(TransactionDetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        if (fragment.canLoad) {
            if (NetworkMonitor.getInstance().isConnected()) {
                fragment.pageIndex++;
                fragment.loadMoreView.showLoading();
                fragment.loadRecords();
            } else {
                fragment.loadMoreView.showError();
            }
        }
    }

}
