/*
 * Puts the order list's load-more footer into its error state; as view work it must run on the UI
 * thread.
 */
package com.lorvemex.fragment.mall;

class OrderListLoadMoreErrorTask implements Runnable {
   final ProductOrderListActivity activity;

   OrderListLoadMoreErrorTask(ProductOrderListActivity activity) {
      this.activity = activity;
   }

   public void run() {
      this.activity.loadMoreView.showError();
   }
}
