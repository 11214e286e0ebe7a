/*
 * A click listener that reports its SpecTextView's current position to that view's select
 * listener.
 */
package com.lorvemex.view.flow;

import android.view.View;

class SpecClickListener implements View.OnClickListener{
    final SpecTextView specView;

    SpecClickListener(SpecTextView view) {
        this.specView = view;
    }

    @Override
    public void onClick(View v) {
        // The position and listener are read at click time, so the values from the latest setText
        // are used.
        specView.listener.onSelect(specView.position);
    }
}
