package com.lorvemex.fragment.join;

/**
 * 刷新任务
 */
class RefreshTask implements Runnable {
	private final RequestPaymentCodeTask paymentCodeTask;

	RefreshTask(RequestPaymentCodeTask paymentCodeTask) {
		this.paymentCodeTask = paymentCodeTask;
	}

	@Override
	public void run() {
		// Only forwards to the task's owner. refresh runs on whichever thread runs this Runnable.
		paymentCodeTask.owner.refresh();
	}
}
