/*
 * Forwards item taps on an AccessorieListFragment list to its statusAdapter02, passing only the
 * tapped position.
 */
package com.lorvemex.fragment.join;

import android.view.View;
import android.widget.AdapterView;

class OptionTwoItemClickListener
        implements AdapterView.OnItemClickListener
{
    final AccessorieListFragment fragment;

    OptionTwoItemClickListener(AccessorieListFragment fragment)
    {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id)
    {
        // The view and row id are ignored; position alone selects the item.
        this.fragment.statusAdapter02.onItemClick(position);
    }
}
