/*
 * Handles messages for SearchModelActivity. A message whose what equals activity.messageWhat
 * focuses the search box and toggles the soft keyboard; any other message is ignored.
 */
package com.lorvemex.fragment.order;

import android.os.Handler;
import android.os.Message;
import android.view.inputmethod.InputMethodManager;

class SearchModelFocusHandler extends Handler {
    final SearchModelActivity activity;

    SearchModelFocusHandler(SearchModelActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what == activity.messageWhat) {
            activity.searchEditText.requestFocus();
            activity.inputMethodManager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }
}
