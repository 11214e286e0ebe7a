/*
 * Toggles the state of the tapped row in statusAdapter03 and passes the list position through
 * unchanged.
 */
package com.lorvemex.fragment.join;

import android.view.View;
import android.widget.AdapterView;

class ListItemClickListener implements AdapterView.OnItemClickListener {
    final AccessorieListFragment fragment;

    ListItemClickListener(AccessorieListFragment owner) {
        fragment = owner;
    }

    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        fragment.statusAdapter03.toggle(position);
    }
}
