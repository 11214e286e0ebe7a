package com.lorvemex.adapter2;

import android.view.View;

import com.lorvemex.model.order.PhoneFaultData;

/**
 * Calls the same toggleSolution as SolutionSelectListener, with the same id and spec id.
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
		adapter.toggleSolution(((PhoneFaultData) adapter.visibleFaults.get(position)).getId(), ((PhoneFaultData) adapter.visibleFaults.get(position)).getSpecId());
	}
}
