/*
 * Click handler for the service button; it holds no row position and only calls the adapter
 * callback's onServiceClick.
 */
package com.lorvemex.adapter2;

import android.view.View;

class ServiceClickListener implements View.OnClickListener {

    final OrderListAdapter adapter;

    ServiceClickListener(OrderListAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
        adapter.callback.onServiceClick();
    }
}
