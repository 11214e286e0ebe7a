/*
 * Tells the host MallFragment's goods adapter that the latest load-more attempt failed.
 */
package com.lorvemex.mall.home;

class LoadMoreFailRunnable implements Runnable {
    final MallFragment host;

    LoadMoreFailRunnable(MallFragment host) {
        this.host = host;
    }

    @Override
    public void run() {
        host.recycleAdapter.loadMoreFail();
    }
}
