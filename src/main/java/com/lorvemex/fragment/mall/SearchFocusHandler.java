/*
 * Handler for the search screen: a message whose what equals activity.loadMessage focuses the
 * search box and toggles the soft keyboard, and other messages are ignored.
 */
package com.lorvemex.fragment.mall;

import android.os.Handler;
import android.os.Message;
import android.view.inputmethod.InputMethodManager;

class SearchFocusHandler extends Handler {
   final SearchProductActivity activity;

   SearchFocusHandler(SearchProductActivity activity) {
      this.activity = activity;
   }

   public void handleMessage(Message message) {
      if (message.what == this.activity.loadMessage) {
         this.activity.searchEdit.requestFocus();
         this.activity.inputMethodManager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
      }

   }
}
