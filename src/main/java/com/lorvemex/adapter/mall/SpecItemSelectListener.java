/*
 * Handles a tap on a spec option, using tag as the index into the options of group position. It
 * makes the tapped option the only selected one in that group, then notifies and refreshes.
 */
package com.lorvemex.adapter.mall;

import com.lorvemex.view.flow.SpecTextView;

class SpecItemSelectListener implements SpecTextView.OnSpecSelectListener {
    final int position;
    final SpecAdapter adapter;

    SpecItemSelectListener(SpecAdapter a, int p) {
        adapter = a;
        position = p;
    }

    @Override
    public void onSelect(int tag) {
        // An option whose flag is anything other than null or "0" is left alone, so tapping a
        // selected option again does nothing.
        if (adapter.items.get(position).getList().get(tag).getIsSelect() == null
                || adapter.items.get(position).getList().get(tag).getIsSelect()
                .equals("0")) {
            for (int i = 0; i < adapter.items.get(position).getList().size(); i++) {
                adapter.items.get(position).getList().get(i).setIsSelect("0");
            }
            adapter.items.get(position).getList().get(tag).setIsSelect("1");
            adapter.listener.onSelectionChanged();
            adapter.notifyDataSetChanged();
        }
    }
}
