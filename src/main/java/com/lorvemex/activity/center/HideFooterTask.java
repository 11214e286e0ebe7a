package com.lorvemex.activity.center;

class HideFooterTask implements Runnable {
	final MessageCenterActivity activity;

	HideFooterTask(MessageCenterActivity messageCenterActivity) {
		this.activity = messageCenterActivity;
	}

	/**
	 * Switches the footer to its error state. rollbackPage posts this after a failed load.
	 */
	public void run() {
		activity.footerView.showError();
	}
}
