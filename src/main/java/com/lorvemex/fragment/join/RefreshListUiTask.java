/*
 * Applies a loaded transaction page to the screen. It appends the page, hands the list to the
 * adapter, and updates the load-more view, the page arrows and the page counters.
 */
package com.lorvemex.fragment.join;

import android.view.View;

import com.lorvemex.R;

class RefreshListUiTask implements Runnable {

    final FetchTransactionsTask parent;

    RefreshListUiTask(FetchTransactionsTask parent) {
        this.parent = parent;
    }

    @Override
    public void run() {
        // Records are appended, not replaced: the full-page check below relies on the running total.
        parent.fragment.records.addAll(parent.rows);
        parent.fragment.adapter.setItems(parent.fragment.records);
        // The load-more view stays only when the total equals a full set of pages: with pageSize
        // 10 and pageIndex 1, 20 records keep it visible and 15 hide it.
        if (parent.fragment.records.size() != parent.fragment.pageSize * (parent.fragment.pageIndex + 1)) {
            parent.fragment.loadMoreView.setVisibility(View.GONE);
        } else {
            parent.fragment.loadMoreView.showLoading();
            parent.fragment.loadMoreView.setVisibility(View.VISIBLE);
        }
        // The previous arrow is greyed on the first page, and the next arrow is greyed from the
        // last page reported by page_num onward.
        if (parent.fragment.pageIndex == 0) {
            parent.fragment.prevPageView.setTextColor(parent.fragment.getResources().getColor(R.color.text_color_gray04));
        } else {
            parent.fragment.prevPageView.setTextColor(parent.fragment.getResources().getColor(R.color.text_color_normal));
        }
        if (parent.fragment.pageIndex >= parent.fragment.pageCount - 1) {
            parent.fragment.nextPageView.setTextColor(parent.fragment.getResources().getColor(R.color.text_color_gray04));
        } else {
            parent.fragment.nextPageView.setTextColor(parent.fragment.getResources().getColor(R.color.text_color_normal));
        }
        // An empty first page shows "0" rather than "1" as the current page.
        if (parent.fragment.pageIndex == 0 && parent.fragment.records.size() == 0) {
            parent.fragment.currentPageView.setText("0");
        } else {
            parent.fragment.currentPageView.setText((parent.fragment.pageIndex + 1) + "");
        }
        parent.fragment.totalPageView.setText("" + parent.fragment.pageCount);
    }
}
