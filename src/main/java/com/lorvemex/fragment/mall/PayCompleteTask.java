/*
 * Runs on the UI thread after Alipay reports success. It closes the confirm dialog, shows the
 * success dialog, sets the activity result, then refetches the order.
 */
package com.lorvemex.fragment.mall;

class PayCompleteTask implements Runnable {
    final PayOrderTask payTask;

    PayCompleteTask(PayOrderTask payTask) {
        this.payTask = payTask;
    }

    @Override
    public void run() {
        // The dialog, the refresh layout and idle belong to ProductOrderDetailActivity; this task
        // reaches them through the PayOrderTask that posted it.
        payTask.activity.confirmDialog.dismiss();
        payTask.activity.showPaySuccessDialog();
        payTask.activity.setResultWaitSend();
        payTask.activity.swipeRefreshLayout.setRefreshing(true);
        // Refetch the order only when online and idle is set; otherwise stop the spinner
        // started just above.
        if (com.lorvemex.c.network.NetworkMonitor.getInstance().isConnected()) {
            if (payTask.activity.idle) {
                payTask.activity.fetchOrder();
            } else {
                payTask.activity.swipeRefreshLayout.setRefreshing(false);
            }
        } else {
            payTask.activity.swipeRefreshLayout.setRefreshing(false);
        }
    }
}
