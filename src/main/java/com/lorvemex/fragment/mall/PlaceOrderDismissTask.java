/*
 * Closes the place-order loading view; as view work it must run on the UI thread.
 */
package com.lorvemex.fragment.mall;

class PlaceOrderDismissTask implements Runnable {
   final PlaceOrderActivity activity;

   PlaceOrderDismissTask(PlaceOrderActivity activity) {
      this.activity = activity;
   }

   public void run() {
      this.activity.loadingView.dismiss();
   }
}
