/*
 * Click handler for one order row; it reads the order at its stored position from the adapter's
 * list and passes that order's id to the adapter callback.
 */
package com.lorvemex.adapter2;

import android.view.View;

class DetailClickListener implements View.OnClickListener {

    final OrderListAdapter adapter;
    final int position;

    DetailClickListener(OrderListAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        adapter.callback.onDetailClick(adapter.orders.get(position).getOrderId());
    }
}
