/*
 * Handles pull-to-refresh. When online with no load running, it resets pageIndex to 0 so
 * loadMessages rebuilds the list. Otherwise it just stops the spinner, with a network toast when
 * offline.
 */
package com.lorvemex.activity.center;

import android.support.v4.widget.SwipeRefreshLayout;

import com.lorvemex.R;
import com.lorvemex.common.AppPaths;
import com.lorvemex.common.ToastUtils;
import com.lorvemex.c.network.NetworkMonitor;

class RefreshListener implements SwipeRefreshLayout.OnRefreshListener {
	final MessageCenterActivity activity;

	RefreshListener(MessageCenterActivity messageCenterActivity) {
		this.activity = messageCenterActivity;
	}

	@Override
	public void onRefresh() {
		if (NetworkMonitor.getInstance().isConnected()) {
			if (activity.canLoadMore) {
				activity.pageIndex = 0;
				activity.loadMessages();
			} else {
				// The load already running stops the spinner itself when it finishes.
				activity.refreshLayout.setRefreshing(false);
			}
		} else {
			activity.refreshLayout.setRefreshing(false);
			ToastUtils.showToast(AppPaths.getString2(R.string.network_error));
		}
	}
}
