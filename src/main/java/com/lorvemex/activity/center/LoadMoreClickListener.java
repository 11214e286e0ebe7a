/*
 * Loads the next page when the list footer is tapped, unless a load is already running. When
 * offline it shows the footer's network error and leaves pageIndex unchanged.
 */
package com.lorvemex.activity.center;

import android.view.View;

import com.lorvemex.c.network.NetworkMonitor;

class LoadMoreClickListener implements View.OnClickListener {
	final MessageCenterActivity activity;

	LoadMoreClickListener(MessageCenterActivity messageCenterActivity) {
		this.activity = messageCenterActivity;
	}

	public void onClick(View v) {
		if (activity.canLoadMore) {
			if (NetworkMonitor.getInstance().isConnected()) {
				activity.pageIndex++;
				activity.footerView.showLoading();
				activity.loadMessages();
			} else {
				activity.footerView.showNetworkError();
			}
		}
	}
}
