/*
 * Stops the pull-to-refresh spinner, posted to the UI thread by stopRefreshing.
 */
package com.lorvemex.activity.center;

class StopRefreshTask implements Runnable {
	final MessageCenterActivity activity;

	StopRefreshTask(MessageCenterActivity messageCenterActivity) {
		this.activity = messageCenterActivity;
	}

	public void run() {
		activity.refreshLayout.setRefreshing(false);
	}
}
