package com.lorvemex.adapter.mall;

import android.view.View;

/**
 * Sends the order id at the captured index to onItemClick, reading the list on click.
 */
class OrderQuinaryActionClickListener implements View.OnClickListener {
    final int position;
    final OrderAdapter adapter;

    OrderQuinaryActionClickListener(OrderAdapter adapter, int pos) {
        this.adapter = adapter;
        position = pos;
    }

    @Override
    public void onClick(View v) {
        adapter.listener.onItemClick(adapter.orders.get(position).getOrderId());
    }
}
