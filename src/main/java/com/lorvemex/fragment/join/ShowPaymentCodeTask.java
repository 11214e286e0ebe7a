package com.lorvemex.fragment.join;

/**
 * 显示收款二维码
 */
class ShowPaymentCodeTask implements Runnable {
	private final RequestPaymentCodeTask paymentCodeTask;

	ShowPaymentCodeTask(RequestPaymentCodeTask paymentCodeTask) {
		this.paymentCodeTask = paymentCodeTask;
	}

	@Override
	public void run() {
		// Only forwards to the task's owner. It is posted to the UI thread, which the dialog needs.
		paymentCodeTask.owner.showWxPayDialog();
	}
}
