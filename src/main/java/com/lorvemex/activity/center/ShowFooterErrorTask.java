/*
 * Shows the footer's error state, posted to the UI thread by rollbackPage.
 */
package com.lorvemex.activity.center;

class ShowFooterErrorTask implements Runnable {
	final MessageCenterActivity activity;

	ShowFooterErrorTask(MessageCenterActivity messageCenterActivity) {
		this.activity = messageCenterActivity;
	}

	public void run() {
		activity.footerView.showError();
	}
}
