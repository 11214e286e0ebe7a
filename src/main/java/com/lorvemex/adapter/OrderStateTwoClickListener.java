/*
 * Click handler for the second order button: when clicked, it looks up the order at the captured
 * position and passes that order's mobile number.
 */
package com.lorvemex.adapter;

import android.view.View;

class OrderStateTwoClickListener implements View.OnClickListener {
	final OrderListAdapter adapter;
	final int position;
	OrderStateTwoClickListener(OrderListAdapter adapter, int position)
	{
		super();
		this.adapter = adapter;
		this.position = position;
	}
	public void onClick(View v)
	{
		adapter.listener.onStateTwoClick(adapter.orders.get(position).getMobile());
	}
}
