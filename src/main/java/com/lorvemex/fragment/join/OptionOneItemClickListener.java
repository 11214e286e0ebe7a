/*
 * Forwards item taps on an AccessorieListFragment list to its statusAdapter01, passing only the
 * tapped position.
 */
package com.lorvemex.fragment.join;

import android.view.View;
import android.widget.AdapterView;

class OptionOneItemClickListener
        implements AdapterView.OnItemClickListener
{
    final AccessorieListFragment fragment;

    OptionOneItemClickListener(AccessorieListFragment fragment)
    {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id)
    {
        // The view and row id are ignored; position alone selects the item.
        this.fragment.statusAdapter01.onItemClick(position);
    }
}
