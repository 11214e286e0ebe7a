/*
 * Click handler for one order row's action button; it passes the whole order at its stored
 * position, not just its id, to the adapter callback.
 */
package com.lorvemex.adapter2;

import android.view.View;

class PayClickListener implements View.OnClickListener {

    final OrderListAdapter adapter;
    final int position;

    PayClickListener(OrderListAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        adapter.callback.onPayClick(adapter.orders.get(position));
    }
}
