/*
 * Answers the adapter's load-more request by asking the host for the next goods page. While
 * host.loaded is false the request is dropped and pageIndex stays unchanged.
 */
package com.lorvemex.mall.home;

import com.chad.library.adapter.base.BaseQuickAdapter;

class LoadMoreRequestListener implements BaseQuickAdapter.RequestLoadMoreListener {
    final MallFragment host;

    LoadMoreRequestListener(MallFragment host) {
        this.host = host;
    }

    @Override
    public void onLoadMoreRequested() {
        if (host.loaded) {
            // The page counter advances before loadGoodsList reads it.
            host.pageIndex++;
            host.loadGoodsList();
        }
    }
}
