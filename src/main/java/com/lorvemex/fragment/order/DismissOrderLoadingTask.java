/*
 * Runnable that closes the order list activity's loading dialog whenever it is run.
 */
package com.lorvemex.fragment.order;

/**
 * 关闭订单加载对话框任务
 */
class DismissOrderLoadingTask implements Runnable {
    final OrderListActivity activity;

    DismissOrderLoadingTask(OrderListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.loadingDialog.dismiss();
    }
}
