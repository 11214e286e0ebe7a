/*
 * Loads the next search page when the adapter asks for more, but only while searchEnabled is true.
 */
package com.lorvemex.fragment.mall;

import com.chad.library.adapter.base.BaseQuickAdapter;

class SearchLoadMoreListener implements BaseQuickAdapter.RequestLoadMoreListener {
   final SearchProductActivity activity;

   SearchLoadMoreListener(SearchProductActivity activity) {
      this.activity = activity;
   }

   public void onLoadMoreRequested() {
      if (this.activity.searchEnabled) {
         // loadProducts is called with page already raised, for example from 1 to 2; while
         // searchEnabled is false, page is left unchanged.
         ++this.activity.page;
         this.activity.loadProducts();
      }
   }
}
