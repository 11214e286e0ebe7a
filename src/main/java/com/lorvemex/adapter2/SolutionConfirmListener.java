package com.lorvemex.adapter2;

import android.view.View;

/**
 * Calls the same toggleChildFault as SolutionSelectListener, with the same id and spec id.
 */
class SolutionConfirmListener implements View.OnClickListener {
	final FailureChooseAdapter adapter;
	final int position;

	SolutionConfirmListener(FailureChooseAdapter adapter, int position) {
		this.adapter = adapter;
		this.position = position;
	}

	@Override
	public void onClick(View view) {
		adapter.toggleChildFault(adapter.visibleFaults.get(position).getId(), adapter.visibleFaults.get(position).getSpecId());
	}
}
