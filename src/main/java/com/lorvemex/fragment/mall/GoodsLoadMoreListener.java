/*
 * Requests the next goods page when the adapter reaches the end of the list, and skips the request
 * while a load is running (loaded is false).
 */
package com.lorvemex.fragment.mall;

import com.chad.library.adapter.base.BaseQuickAdapter;

class GoodsLoadMoreListener implements BaseQuickAdapter.RequestLoadMoreListener {
    final MallGoodsFragment fragment;

    GoodsLoadMoreListener(MallGoodsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onLoadMoreRequested() {
        if (fragment.loaded) {
            fragment.page++;
            fragment.loadGoods();
        }
    }
}
