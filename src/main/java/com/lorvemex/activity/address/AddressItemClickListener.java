/*
 * Handles a tap on the address list. The address at the tapped position goes back to the caller as
 * the "address" extra with RESULT_OK, and the list screen closes.
 */
package com.lorvemex.activity.address;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

class AddressItemClickListener implements AdapterView.OnItemClickListener {
    final AddressListActivity activity;

    AddressItemClickListener(AddressListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Taps at a position equal to or past the adapter's count do nothing.
        if (position < activity.adapter.getCount()) {
            Intent intent = new Intent();
            intent.putExtra("address", activity.addresses.get(position));
            activity.setResult(Activity.RESULT_OK, intent);
            activity.finish();
        }
    }
}
