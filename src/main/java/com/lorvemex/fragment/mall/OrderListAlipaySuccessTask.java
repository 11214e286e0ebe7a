/*
 * Runs on the UI thread after Alipay succeeds from the order list, closing the pay dialog and
 * showing the success dialog.
 */
package com.lorvemex.fragment.mall;

class OrderListAlipaySuccessTask implements Runnable {
   final OrderListAlipayTask task;

   OrderListAlipaySuccessTask(OrderListAlipayTask task) {
      this.task = task;
   }

   public void run() {
      this.task.activity.payDialog.dismiss();
      this.task.activity.showPaySuccessDialog();
      // On tab 0 the paid row is changed to WAITSEND in place; any other tab switches to tab 2.
      if (this.task.activity.currentTab == 0) {
         this.task.activity.adapter.updateOrderStatus(this.task.activity.pendingOrderId, "WAITSEND");
      } else {
         this.task.activity.switchTab(2);
      }

      // Cleared last because updateOrderStatus above still needs the id.
      this.task.activity.pendingOrderId = null;
   }
}
