package com.lorvemex.adapter.mall;

import android.view.View;

/**
 * Sends the order id at the captured index to onCommentClick, reading the list on click.
 */
class OrderTertiaryActionClickListener implements View.OnClickListener {
    final int position;
    final OrderAdapter adapter;

    OrderTertiaryActionClickListener(OrderAdapter adapter, int pos) {
        this.adapter = adapter;
        position = pos;
    }

    @Override
    public void onClick(View v) {
        adapter.listener.onCommentClick(adapter.orders.get(position).getOrderId());
    }
}
