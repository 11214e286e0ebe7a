/*
 * When a suggestion in the flow view is tapped, it copies the text into the search box and puts
 * the cursor after the text. It then hides the soft keyboard if the input method is active.
 */
package com.lorvemex.fragment.order;

import com.lorvemex.view.flow.FlowTextView;

class SearchModelSuggestionListener implements FlowTextView.OnFlowItemClickListener {
    final SearchModelActivity activity;

    SearchModelSuggestionListener(SearchModelActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(int position, String content) {
        activity.searchEditText.setText(content);
        activity.searchEditText.setSelection(content.length());
        if (activity.inputMethodManager.isActive()) {
            activity.inputMethodManager.hideSoftInputFromWindow(activity.searchEditText.getWindowToken(), 0);
        }
    }
}
