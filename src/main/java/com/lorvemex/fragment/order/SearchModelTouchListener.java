/*
 * Hides the soft keyboard from the search box's window whenever its view is touched. Returning
 * false leaves the touch to the view's normal handling.
 */
package com.lorvemex.fragment.order;

import android.view.MotionEvent;
import android.view.View;

class SearchModelTouchListener implements View.OnTouchListener {
    final SearchModelActivity activity;

    SearchModelTouchListener(SearchModelActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (activity.inputMethodManager.isActive()) {
            activity.inputMethodManager.hideSoftInputFromWindow(activity.searchEditText.getWindowToken(), 0);
        }
        return false;
    }
}
