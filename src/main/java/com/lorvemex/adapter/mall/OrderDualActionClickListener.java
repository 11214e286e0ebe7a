package com.lorvemex.adapter.mall;

import android.view.View;

/**
 * The row index is captured at bind time, but adapter.orders is read only on click, at that index.
 * Passes both order id and amount.
 */
class OrderDualActionClickListener implements View.OnClickListener {
    final int position;
    final OrderAdapter adapter;

    OrderDualActionClickListener(OrderAdapter adapter, int pos) {
        this.adapter = adapter;
        position = pos;
    }

    @Override
    public void onClick(View v) {
        adapter.listener.onPayClick(adapter.orders.get(position).getOrderId(),
                adapter.orders.get(position).getOrderAmount());
    }
}
