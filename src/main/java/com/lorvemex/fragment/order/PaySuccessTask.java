package com.lorvemex.fragment.order;

/**
 * 支付成功处理任务
 */
class PaySuccessTask implements Runnable {
    final PayOrderTask payTask;

    PaySuccessTask(PayOrderTask payOrderTask) {
        payTask = payOrderTask;
    }

    @Override
    public void run() {
        // PaySuccessTask runs on the UI thread via PayOrderTask. It clears the pending order,
        // price and coupon so the next payment starts empty.
        payTask.activity.payDialog.dismiss();
        payTask.activity.showPaySuccessDialog();
        payTask.activity.markOrdersPaid();
        payTask.activity.payDialog = null;
        payTask.activity.pendingOrderId = null;
        payTask.activity.pendingOrderPrice = null;
        payTask.activity.couponId = null;
    }
}
