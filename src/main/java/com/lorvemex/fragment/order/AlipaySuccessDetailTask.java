/*
 * Runs on the UI thread after a successful Alipay payment and moves the detail screen to the paid
 * state: it closes the pay dialog, marks the order status "2", tells the order list and redraws
 * the views.
 */
package com.lorvemex.fragment.order;

import com.lorvemex.R;
import com.lorvemex.common.AppPaths;

class AlipaySuccessDetailTask implements Runnable {

    final AlipayDetailPayTask payTask;

    AlipaySuccessDetailTask(AlipayDetailPayTask task) {
        this.payTask = task;
    }

    @Override
    public void run() {
        payTask.activity.payDialog.dismiss();

        payTask.activity.showPaySuccessDialog();
        payTask.activity.order.setStatus("2");
        payTask.activity.order.setStatusName(AppPaths.getString2(R.string.mine_text_state03));
        payTask.activity.notifyOrderListChanged();

        payTask.activity.payDialog = null;
        payTask.activity.couponId = null;
        payTask.activity.fillViews();
    }
}
