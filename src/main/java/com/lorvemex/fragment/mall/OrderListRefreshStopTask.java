/*
 * Stops the order list's pull-to-refresh spinner; as view work it must run on the UI thread.
 */
package com.lorvemex.fragment.mall;

class OrderListRefreshStopTask implements Runnable {
   final ProductOrderListActivity activity;

   OrderListRefreshStopTask(ProductOrderListActivity activity) {
      this.activity = activity;
   }

   public void run() {
      this.activity.refreshLayout.setRefreshing(false);
   }
}
