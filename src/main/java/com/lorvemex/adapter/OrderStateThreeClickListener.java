/*
 * Click handler for the third order button: when clicked, it looks up the order at the captured
 * position and passes that order's id to the listener.
 */
package com.lorvemex.adapter;

import android.view.View;

class OrderStateThreeClickListener implements View.OnClickListener {
	final OrderListAdapter adapter;
	final int position;
	OrderStateThreeClickListener(OrderListAdapter adapter, int position)
	{
		super();
		this.adapter = adapter;
		this.position = position;
	}
	public void onClick(View v)
	{
		adapter.listener.onStateThreeClick(adapter.orders.get(position).getOrderId());
	}
}
