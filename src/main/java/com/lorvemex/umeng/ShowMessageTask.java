/*
 * Runnable for the UI thread that writes a push message body into the activity's message view.
 */
package com.lorvemex.umeng;

class ShowMessageTask implements Runnable {
	final UmengPushClickActivity activity;
	final String message;

	ShowMessageTask(UmengPushClickActivity activity, String message) {
		this.activity = activity;
		this.message = message;
	}

	@Override
	public void run() {
		activity.messageView.setText(message);
	}
}
