/*
 * Whenever the attached view is touched, it hides the soft keyboard tied to the search box's
 * window. Returning false lets the view still handle the touch.
 */
package com.lorvemex.fragment.order;

import android.view.MotionEvent;
import android.view.View;

class SearchModelTouchListenerAlt implements View.OnTouchListener {
    final SearchModelActivity activity;

    SearchModelTouchListenerAlt(SearchModelActivity activity) {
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
