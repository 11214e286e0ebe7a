/*
 * After Alipay succeeds on the place-order screen, closes the pay dialog, opens the order's detail
 * page and finishes this activity so it leaves the back stack.
 */
package com.lorvemex.fragment.mall;

import android.content.Intent;

class PlaceOrderAlipaySuccessTask implements Runnable {
   final PlaceOrderAlipayTask task;

   PlaceOrderAlipaySuccessTask(PlaceOrderAlipayTask task) {
      this.task = task;
   }

   public void run() {
      this.task.activity.payDialog.dismiss();
      Intent intent = new Intent(this.task.activity, ProductOrderDetailActivity.class);
      intent.putExtra("orderId", this.task.activity.orderId);
      this.task.activity.startActivity(intent);
      this.task.activity.finish();
   }
}
