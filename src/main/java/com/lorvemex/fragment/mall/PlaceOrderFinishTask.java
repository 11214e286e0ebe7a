/*
 * Opens the pay-method dialog on the UI thread once SubmitOrderTask has stored the new orderId.
 */
package com.lorvemex.fragment.mall;

class PlaceOrderFinishTask implements Runnable {
   final SubmitOrderTask task;

   PlaceOrderFinishTask(SubmitOrderTask task) {
      this.task = task;
   }

   public void run() {
      this.task.activity.showPayDialog();
   }
}
