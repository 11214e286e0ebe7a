/*
 * Keeps the search screen's clear button visible only while the search box holds text, checked on
 * every text change.
 */
package com.lorvemex.fragment.mall;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;

class SearchTextWatcher implements TextWatcher {
   final SearchProductActivity activity;

   SearchTextWatcher(SearchProductActivity activity) {
      this.activity = activity;
   }

   public void afterTextChanged(Editable editable) {
   }

   public void beforeTextChanged(CharSequence text, int start, int count, int after) {
   }

   public void onTextChanged(CharSequence text, int start, int before, int count) {
      // Reads the field's current text, not the callback argument; a single space counts as text,
      // so the button shows.
      if (!TextUtils.isEmpty(this.activity.searchEdit.getText().toString())) {
         this.activity.clearButton.setVisibility(View.VISIBLE);
      } else {
         this.activity.clearButton.setVisibility(View.GONE);
      }

   }
}
