/*
 * A click handler fixed to one row position of FailureChooseAdapter, which looks up that row's
 * fault id in visibleFaults at click time and toggles it.
 */
package com.lorvemex.adapter2;

import android.view.View;

class ItemClickListener implements View.OnClickListener {
	final FailureChooseAdapter adapter;
	final int position;

	ItemClickListener(FailureChooseAdapter adapter, int position) {
		this.adapter = adapter;
		this.position = position;
	}

	@Override
	public void onClick(View view) {
		adapter.toggleFault(adapter.visibleFaults.get(position).getId());
	}
}
