/*
 * Swipe-to-refresh for search results. When online and searchEnabled is true, it restarts at page
 * 0, turns load-more off and calls loadProducts. Otherwise it stops the spinner, and also toasts a
 * network error when offline.
 */
package com.lorvemex.fragment.mall;

import android.support.v4.widget.SwipeRefreshLayout;

import com.lorvemex.R;
import com.lorvemex.common.AppPaths;
import com.lorvemex.common.ToastUtils;
import com.lorvemex.c.network.NetworkMonitor;

class SearchRefreshListener implements SwipeRefreshLayout.OnRefreshListener {

    final SearchProductActivity owner;

    SearchRefreshListener(SearchProductActivity s) {
        this.owner = s;
    }

    @Override
    public void onRefresh() {
        if (NetworkMonitor.getInstance().isConnected()) {
            if (owner.searchEnabled) {
                owner.page = 0;
                // Load-more stays off until EnableLoadMoreTask turns it back on.
                owner.adapter.setEnableLoadMore(false);
                owner.loadProducts();
            } else {
                owner.refreshLayout.setRefreshing(false);
            }
        } else {
            owner.refreshLayout.setRefreshing(false);
            ToastUtils.showToast(AppPaths.getString2(R.string.network_error));
        }
    }
}
