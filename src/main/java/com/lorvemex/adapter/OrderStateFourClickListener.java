/*
 * Click handler for the fourth order button: when clicked, it looks up the order at the captured
 * position and passes that order's id to the listener.
 */
package com.lorvemex.adapter;

import android.view.View;

class OrderStateFourClickListener implements View.OnClickListener {
	final OrderListAdapter adapter;
	final int position;
	OrderStateFourClickListener(OrderListAdapter adapter, int position) {
		super();
		this.adapter = adapter;
		this.position = position;
	}
	public void onClick(View v) {
		adapter.listener.onStateFourClick(adapter.orders.get(position).getOrderId());
	}
}
