/*
 * Click listener for one row of AddressListAdapter that reports that row's position to the
 * adapter's AddressActionListener as a change request.
 */
package com.lorvemex.servicepager.address;

import android.view.View;

class AddressChangeListener implements View.OnClickListener {
    final AddressListAdapter adapter;
    final int position;
    AddressChangeListener(AddressListAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }
    @Override
    public void onClick(View v) {
        adapter.listener.onChange(position);
    }
}
