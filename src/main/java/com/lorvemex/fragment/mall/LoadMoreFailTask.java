/*
 * Marks the goods adapter's load-more request as failed; rollbackPage posts it to the UI thread.
 */
package com.lorvemex.fragment.mall;

class LoadMoreFailTask implements Runnable {
    final MallGoodsFragment fragment;

    LoadMoreFailTask(MallGoodsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        fragment.adapter.loadMoreFail();
    }
}
