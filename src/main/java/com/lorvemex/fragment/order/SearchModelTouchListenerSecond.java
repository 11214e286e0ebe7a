/*
 * On any touch of the attached view, it hides the soft keyboard from the search box's window if
 * the input method is active. Returning false passes the event on to the view's own handling.
 */
package com.lorvemex.fragment.order;

import android.view.MotionEvent;
import android.view.View;

class SearchModelTouchListenerSecond implements View.OnTouchListener {
    final SearchModelActivity activity;

    SearchModelTouchListenerSecond(SearchModelActivity activity) {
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
