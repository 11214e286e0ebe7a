/*
 * Click handler for a deal row's eighth section: it forwards the captured row position to the
 * listener's eighth callback, with no order-status check.
 */
package com.lorvemex.adapter;

import android.view.View;

class DealTypeEightClickListener implements View.OnClickListener {
	final PhoneDealAdapter adapter;
	final int position;
	DealTypeEightClickListener(PhoneDealAdapter adapter, int position) {
		super();
		this.adapter = adapter;
		this.position = position;
	}
	public void onClick(View v) {
		adapter.listener.onTypeEightClick(position);
	}
}
