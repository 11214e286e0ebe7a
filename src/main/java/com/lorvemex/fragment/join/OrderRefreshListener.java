/*
 * Handles swipe-to-refresh on TransactionDetailFragment. When online and canLoad is true, it
 * restarts paging at 0 and calls loadRecords. Otherwise it stops the spinner at once, and also
 * toasts a network error when offline.
 */
package com.lorvemex.fragment.join;

import android.support.v4.widget.SwipeRefreshLayout;

import com.lorvemex.R;
import com.lorvemex.common.AppPaths;
import com.lorvemex.common.ToastUtils;
import com.lorvemex.c.network.NetworkMonitor;

class OrderRefreshListener implements SwipeRefreshLayout.OnRefreshListener {

    final TransactionDetailFragment owner;

    OrderRefreshListener(TransactionDetailFragment transactionDetailFragment) {
        this.owner = transactionDetailFragment;
    }

    @Override
    public void onRefresh() {
        boolean connected = NetworkMonitor.getInstance().isConnected();
        if (connected) {
            if (owner.canLoad) {
                // Reset before loadRecords is called, so that call starts from the first page.
                owner.pageIndex = 0;
                // In this branch the spinner is left running; nothing here stops it.
                owner.loadRecords();
            } else {
                owner.refreshLayout.setRefreshing(false);
            }
        } else {
            owner.refreshLayout.setRefreshing(false);
            ToastUtils.showToast(AppPaths.getString2(R.string.network_error));
        }
    }
}
