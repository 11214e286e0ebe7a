/*
 * Click listener for one row of AddressListAdapter that reports that row's position to the
 * adapter's AddressActionListener as a delete request.
 */
package com.lorvemex.servicepager.address;

import android.view.View;

class AddressDeleteListener implements View.OnClickListener {
    final AddressListAdapter adapter;
    final int position;
    AddressDeleteListener(AddressListAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }
    @Override
    public void onClick(View v) {
        adapter.listener.onDelete(position);
    }
}
