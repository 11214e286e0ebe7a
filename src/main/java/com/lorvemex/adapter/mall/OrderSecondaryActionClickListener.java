package com.lorvemex.adapter.mall;

import android.view.View;

/**
 * Sends the order id at the captured index to onConfirmClick. The list is read at click time.
 */
class OrderSecondaryActionClickListener implements View.OnClickListener {
    final int position;
    final OrderAdapter adapter;

    OrderSecondaryActionClickListener(OrderAdapter adapter, int pos) {
        this.adapter = adapter;
        position = pos;
    }

    @Override
    public void onClick(View v) {
        adapter.listener.onConfirmClick(adapter.orders.get(position).getOrderId());
    }
}
