package com.lorvemex.adapter2;

import android.view.View;

/**
 * Toggles the child fault at this row, passing its id and spec id.
 */
class SolutionSelectListener implements View.OnClickListener {
	final FailureChooseAdapter adapter;
	final int position;

	SolutionSelectListener(FailureChooseAdapter adapter, int position) {
		this.adapter = adapter;
		this.position = position;
	}

	@Override
	public void onClick(View view) {
		adapter.toggleChildFault(adapter.visibleFaults.get(position).getId(), adapter.visibleFaults.get(position).getSpecId());
	}
}
