/*
 * Posted to the UI thread by QueryGoodsTask after a successful lookup; it opens the deal dialog.
 */
package com.lorvemex.activity.center;

class ShowGoodsTask implements Runnable {
    final QueryGoodsTask queryTask;

    ShowGoodsTask(QueryGoodsTask queryTask) {
        this.queryTask = queryTask;
    }

    @Override
    public void run() {
        queryTask.activity.showDealDialog();
    }
}
