package com.lorvemex.adapter.mall;

import android.view.View;
import android.widget.AdapterView;

/**
 * Uses the index captured when built, not the clicked pos, and sends that order's id to
 * onItemClick. Any exception is caught and ignored.
 */
class OrderItemClickListener implements android.widget.AdapterView.OnItemClickListener {
    final int position;
    final OrderAdapter adapter;

    OrderItemClickListener(OrderAdapter adapter, int pos) {
        this.adapter = adapter;
        position = pos;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
        try {
            adapter.listener.onItemClick(adapter.orders.get(position).getOrderId());
        } catch (Exception exception) {
        }
    }
}
