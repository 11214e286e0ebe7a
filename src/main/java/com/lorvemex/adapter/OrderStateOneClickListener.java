/*
 * Click handler for the first order button: when clicked, it looks up the order at the captured
 * position and passes that order's route.
 */
package com.lorvemex.adapter;

import android.view.View;

class OrderStateOneClickListener implements View.OnClickListener {
	final OrderListAdapter adapter;
	final int position;
	OrderStateOneClickListener(OrderListAdapter adapter, int position)
	{
		super();
		this.adapter = adapter;
		this.position = position;
	}
	public void onClick(View v)
	{
		adapter.listener.onStateOneClick(adapter.orders.get(position).getRoute());
	}
}
