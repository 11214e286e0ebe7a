/*
 * Ends a pull-to-refresh on the host MallFragment: load-more is enabled again and the swipe
 * spinner stops.
 */
package com.lorvemex.mall.home;

class RefreshDoneRunnable implements Runnable {
    final MallFragment host;

    RefreshDoneRunnable(MallFragment host) {
        this.host = host;
    }

    @Override
    public void run() {
        host.recycleAdapter.setEnableLoadMore(true);
        host.swipeRefreshLayout.setRefreshing(false);
    }
}
