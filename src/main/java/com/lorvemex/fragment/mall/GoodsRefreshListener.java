/*
 * Handles pull-to-refresh on the goods grid by reloading from page 0.
 */
package com.lorvemex.fragment.mall;

import android.support.v4.widget.SwipeRefreshLayout;

import com.lorvemex.R;
import com.lorvemex.c.network.NetworkMonitor;
import com.lorvemex.common.AppPaths;
import com.lorvemex.common.ToastUtils;

class GoodsRefreshListener implements SwipeRefreshLayout.OnRefreshListener {
    final MallGoodsFragment fragment;

    GoodsRefreshListener(MallGoodsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onRefresh() {
        if (NetworkMonitor.getInstance().isConnected()) {
            // A load already in flight is not restarted; only the spinner is stopped.
            if (fragment.loaded) {
                fragment.page = 0;
                // Load-more stays paused during the reload, and ResetRefreshTask turns it back on
                // when LoadGoodsTask finishes.
                fragment.adapter.setEnableLoadMore(false);
                fragment.loadGoods();
            } else {
                fragment.refreshLayout.setRefreshing(false);
            }
        } else {
            fragment.refreshLayout.setRefreshing(false);
            ToastUtils.showToast(AppPaths.getString2(R.string.network_error));
        }
    }
}
