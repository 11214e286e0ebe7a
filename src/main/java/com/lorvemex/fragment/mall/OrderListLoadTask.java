package com.lorvemex.fragment.mall;

class OrderListLoadTask implements Runnable {
   final ProductOrderListActivity activity;

   OrderListLoadTask(ProductOrderListActivity activity) {
      this.activity = activity;
   }

   /**
    * Touches a view, so it must run on the UI thread.
    */
   public void run() {
      this.activity.loadMoreView.showError();
   }
}
