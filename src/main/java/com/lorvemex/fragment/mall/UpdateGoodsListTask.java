/*
 * Puts a fetched goods page into the adapter on the UI thread.
 */
package com.lorvemex.fragment.mall;

class UpdateGoodsListTask implements Runnable {
    final LoadGoodsTask loadTask;

    UpdateGoodsListTask(LoadGoodsTask loadTask) {
        this.loadTask = loadTask;
    }

    @Override
    public void run() {
        // Page 0 (a refresh or a tab change) replaces the data; later pages append to it.
        if (loadTask.fragment.page == 0) {
            loadTask.fragment.adapter.setNewData(loadTask.fragment.goodsList);
        } else {
            loadTask.fragment.adapter.addData(loadTask.fragment.goodsList);
        }
        // A short page ends load-more: with pageSize 10, a page of 7 items means there are no
        // more, while 10 items allows another request.
        if (loadTask.fragment.goodsList.size() < loadTask.fragment.pageSize) {
            loadTask.fragment.adapter.loadMoreEnd();
        } else {
            loadTask.fragment.adapter.loadMoreComplete();
        }
    }
}
