/*
 * A touch on the search field switches SearchProductActivity to its history view. Results, tabs
 * and the empty state are hidden, and the history layout is shown only if historyList has entries.
 */
package com.lorvemex.fragment.mall;

import android.view.MotionEvent;
import android.view.View;

class SearchTouchListener implements View.OnTouchListener {

    final SearchProductActivity owner;

    SearchTouchListener(SearchProductActivity s) {
        this.owner = s;
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        if (owner.historyList.size() == 0) {
            owner.historyLayout.setVisibility(View.GONE);
        } else {
            owner.historyLayout.setVisibility(View.VISIBLE);
        }
        owner.refreshLayout.setVisibility(View.GONE);
        owner.tabLayout.setVisibility(View.GONE);
        owner.emptyLayout.setVisibility(View.GONE);
        // Returning false leaves the event unconsumed, so the view still gets its normal touch
        // handling.
        return false;
    }
}
