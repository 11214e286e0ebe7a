package com.lorvemex.activity.address;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

/**
 * Picking an address returns it to the caller with RESULT_OK (-1) and closes the list.
 */
class AddressItemClickListener implements AdapterView.OnItemClickListener {
    final AddressListActivity activity;

    AddressItemClickListener(AddressListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> staticData, View inHas, int location, long Did) {
        // Clicks at or past the adapter's count are ignored.
        if (location < activity.adapter.getCount()) {
            Intent intent = new Intent();
            intent.putExtra("address", activity.addresses.get(location));
            activity.setResult(-1, intent);
            activity.finish();
        }
    }
}
