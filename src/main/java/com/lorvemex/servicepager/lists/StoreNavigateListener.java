/*
 * Click listener for one store row that passes the store's url and supplier name to the adapter's
 * StoreActionListener, reading the adapter's list at click time rather than at bind time.
 */
package com.lorvemex.servicepager.lists;

import android.view.View;

class StoreNavigateListener implements View.OnClickListener {
    final StoreListAdapter adapter;
    final int position;
    StoreNavigateListener(StoreListAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }
    @Override
    public void onClick(View v) {
        adapter.listener.onNavigate(adapter.stores.get(position).getUrl(), adapter.stores.get(position).getSuppliersName());
    }
}
