package com.lorvemex.adapter2;

import android.view.View;

import com.lorvemex.model.order.PhoneFaultData;

/**
 * Toggles the solution of the fault at this row, passing its id and spec id.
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
		adapter.toggleSolution(((PhoneFaultData) adapter.visibleFaults.get(position)).getId(), ((PhoneFaultData) adapter.visibleFaults.get(position)).getSpecId());
	}
}
