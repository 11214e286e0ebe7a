/*
 * Click handler for one order row's sales button; it reads the order at its stored position and
 * passes that order's id to the adapter callback.
 */
package com.lorvemex.adapter2;

import android.view.View;

class SalesClickListener implements View.OnClickListener {

    final OrderListAdapter adapter;
    final int position;

    SalesClickListener(OrderListAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        adapter.callback.onSalesClick(adapter.orders.get(position).getOrderId());
    }
}
