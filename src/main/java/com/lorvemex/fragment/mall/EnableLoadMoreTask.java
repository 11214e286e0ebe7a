/*
 * Ends a refresh on SearchProductActivity: turns load-more back on after SearchRefreshListener
 * switched it off, and stops the refresh spinner.
 */
package com.lorvemex.fragment.mall;

class EnableLoadMoreTask implements Runnable {

    final SearchProductActivity owner;

    EnableLoadMoreTask(SearchProductActivity s) {
        this.owner = s;
    }

    @Override
    public void run() {
        owner.adapter.setEnableLoadMore(true);
        owner.refreshLayout.setRefreshing(false);
    }
}
