/*
 * Ends a goods load on the UI thread: it turns load-more back on and stops the pull-to-refresh
 * spinner.
 */
package com.lorvemex.fragment.mall;

class ResetRefreshTask implements Runnable {
    final MallGoodsFragment fragment;

    ResetRefreshTask(MallGoodsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        fragment.adapter.setEnableLoadMore(true);
        fragment.refreshLayout.setRefreshing(false);
    }
}
