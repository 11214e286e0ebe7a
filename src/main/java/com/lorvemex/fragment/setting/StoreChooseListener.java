/*
 * Item-click listener for the stores list: in "choose" mode it returns the tapped store and the
 * fwWay value to the calling activity and finishes it.
 */
package com.lorvemex.fragment.setting;

import android.app.Activity;
import android.content.Intent;
import android.os.Parcelable;
import android.view.View;
import android.widget.AdapterView;

/**
 * Listener for store selection.
 */
class StoreChooseListener implements AdapterView.OnItemClickListener {
    final StoresListFragment owner;

    StoreChooseListener(StoresListFragment j) {
        this.owner = j;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // In any other mode a tap does nothing; the null check covers a launch intent without a
        // "type" extra.
        if (owner.type != null && owner.type.equals("choose")) {
            Intent intent = new Intent();
            intent.putExtra("stroe", (Parcelable) owner.stores.get(position));
            intent.putExtra("fwway", owner.fwWay);
            owner.getActivity().setResult(Activity.RESULT_OK, intent);
            owner.getActivity().finish();
        }
    }
}
