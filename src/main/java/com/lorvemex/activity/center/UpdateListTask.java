/*
 * Appends a loaded page on the UI thread, then sets the footer and the empty view.
 */
package com.lorvemex.activity.center;

import android.view.View;

class UpdateListTask implements Runnable {
	final LoadMessagesTask task;

	UpdateListTask(LoadMessagesTask loadMessagesTask) {
		this.task = loadMessagesTask;
	}

	public void run() {
		task.activity.items.addAll(task.rows);
		task.activity.adapter.setItems(task.activity.items);
		// The footer stays only while every page has been full. With pageSize 20 and pageIndex 1,
		// exactly 40 rows keep it; 35 rows hide it, which also stops scroll loading.
		if (task.activity.items.size() != task.activity.pageSize
				* (task.activity.pageIndex + 1)) {
			task.activity.footerView.setVisibility(View.GONE);
		} else {
			task.activity.footerView.showLoading();
			task.activity.footerView.setVisibility(View.VISIBLE);
		}
		if (task.activity.adapter.getCount() == 0) {
			task.activity.emptyLayout.setVisibility(View.VISIBLE);
		} else {
			task.activity.emptyLayout.setVisibility(View.GONE);
		}
	}
}
