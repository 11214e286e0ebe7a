/*
 * UI-thread step after a successful search page. Page 0 replaces the adapter data and later pages
 * are appended. The footer is ended or completed depending on page size, and the empty layout
 * follows the adapter's item count.
 */
package com.lorvemex.fragment.mall;

import android.view.View;

class ShowSearchResultTask implements Runnable {

    final SearchProductsTask owner;

    ShowSearchResultTask(SearchProductsTask s) {
        this.owner = s;
    }

    @Override
    public void run() {
        if (owner.owner.page == 0) {
            owner.owner.adapter.setNewData(owner.owner.products);
        } else {
            owner.owner.adapter.addData(owner.owner.products);
        }
        // A short page marks the end. With pageSize 10, a page of 7 results calls loadMoreEnd,
        // while a full page of 10 calls loadMoreComplete so another page can be requested.
        if (owner.owner.products.size() < owner.owner.pageSize) {
            owner.owner.adapter.loadMoreEnd();
        } else {
            owner.owner.adapter.loadMoreComplete();
        }
        if (owner.owner.adapter.getItemCount() == 0) {
            this.owner.owner.emptyLayout.setVisibility(View.VISIBLE);
        } else {
            this.owner.owner.emptyLayout.setVisibility(View.GONE);
        }
    }
}
