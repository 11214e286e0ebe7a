/*
 * Click handler for a deal row's sixth section: it forwards the captured row position to the
 * listener only while the adapter's order status is not "7".
 */
package com.lorvemex.adapter;

import android.view.View;

class DealTypeSixClickListener implements View.OnClickListener {
	final PhoneDealAdapter adapter;
	final int position;
	DealTypeSixClickListener(PhoneDealAdapter adapter, int position)
	{
		super();
		this.adapter = adapter;
		this.position = position;
	}
	public void onClick(View v)
	{
		if (!adapter.orderStatus.equals("7"))
		{
			adapter.listener.onTypeSixClick(position);
		}
	}
}
