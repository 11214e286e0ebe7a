/*
 * Passes the position of the tapped row in the type popup to typeAdapter.selectOption, which marks
 * that option.
 */
package com.lorvemex.fragment.join;

import android.view.View;
import android.widget.AdapterView;

class PopupItemClickListener implements AdapterView.OnItemClickListener {
    final JoinOrderStatisFragment fragment;

    PopupItemClickListener(JoinOrderStatisFragment owner) {
        fragment = owner;
    }

    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        fragment.typeAdapter.selectOption(position);
    }
}
