/*
 * Tells the search results adapter that loading the next page failed; as view work it belongs on
 * the UI thread.
 */
package com.lorvemex.fragment.mall;

class SearchLoadMoreFailTask implements Runnable {
   final SearchProductActivity activity;

   SearchLoadMoreFailTask(SearchProductActivity activity) {
      this.activity = activity;
   }

   public void run() {
      this.activity.adapter.loadMoreFail();
   }
}
