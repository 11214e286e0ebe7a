/*
 * Click listener for one store row that passes the store's phone and phone name to the adapter's
 * StoreActionListener, reading the adapter's list at click time rather than at bind time.
 */
package com.lorvemex.servicepager.lists;

import android.view.View;

class StoreCallListener implements View.OnClickListener {
    final StoreListAdapter adapter;
    final int position;
    StoreCallListener(StoreListAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }
    @Override
    public void onClick(View v) {
        adapter.listener.onCall(adapter.stores.get(position).getSuppliersPhone(), adapter.stores.get(position).getSuppliersPhoneName());
    }
}
