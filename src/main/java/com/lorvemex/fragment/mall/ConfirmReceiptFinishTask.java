/*
 * Runs after a successful confirm-receipt request: it clears the busy flag, then marks the order
 * as awaiting comment on the all-orders tab or switches to tab 4.
 */
package com.lorvemex.fragment.mall;

class ConfirmReceiptFinishTask implements Runnable {
    final OrderListConfirmReceiptTask confirmTask;

    ConfirmReceiptFinishTask(OrderListConfirmReceiptTask confirmTask) {
        this.confirmTask = confirmTask;
    }

    @Override
    public void run() {
        // Ends the busy state that OrderListConfirmReceiptTask set and left on success.
        confirmTask.activity.idle = true;
        // 全部订单页直接更新该订单状态，否则切换标签
        if (confirmTask.activity.currentTab == 0) {
            confirmTask.activity.adapter.updateOrderStatus(confirmTask.orderId, "WAITCCOMMENT");
        } else {
            confirmTask.activity.switchTab(4);
        }
    }
}
