/*
 * Switches the phone-model search screen between three states on every text change. Typed text
 * shows the clear button and the result list and filters the adapter by that text. Empty text
 * clears the filter, then shows the history panel when history exists, or no panel at all when
 * history is empty.
 */
package com.lorvemex.fragment.order;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;

/**
 * 输入框文字变化监听
 */
class SearchModelTextWatcher implements TextWatcher {

    final SearchModelActivity activity;

    SearchModelTextWatcher(final SearchModelActivity activity) {
        this.activity = activity;
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
    }

    @Override
    public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
        // Any non-empty text counts as a query, even a single space, because TextUtils.isEmpty
        // checks only length.
        if (!TextUtils.isEmpty(activity.searchEditText.getText().toString())) {
            activity.clearLayout.setVisibility(View.VISIBLE);
            activity.historyLayout.setVisibility(View.GONE);
            activity.resultListView.setVisibility(View.VISIBLE);
            activity.phoneModelAdapter.setQuery(activity.searchEditText.getText().toString());
        } else {
            if (activity.historyList.size() == 0) {
                activity.clearLayout.setVisibility(View.GONE);
                activity.historyLayout.setVisibility(View.GONE);
                activity.resultListView.setVisibility(View.GONE);
                activity.phoneModelAdapter.setQuery(null);
            } else {
                activity.clearLayout.setVisibility(View.GONE);
                activity.historyLayout.setVisibility(View.VISIBLE);
                activity.resultListView.setVisibility(View.GONE);
                activity.phoneModelAdapter.setQuery(null);
            }
        }
    }

    @Override
    public void afterTextChanged(Editable editable) {
    }
}
