package com.lorvemex.adapter.mall;

import android.view.View;

/**
 * Sends the order id at the captured index to onLogisticsClick. The list is read at click time.
 */
class OrderQuaternaryActionClickListener implements View.OnClickListener {
    final int position;
    final OrderAdapter adapter;

    OrderQuaternaryActionClickListener(OrderAdapter adapter, int pos) {
        this.adapter = adapter;
        position = pos;
    }

    @Override
    public void onClick(View v) {
        adapter.listener.onLogisticsClick(adapter.orders.get(position).getOrderId());
    }
}
