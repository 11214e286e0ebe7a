/*
 * Handles a tap on a message row. It marks the message read on the server when online and always
 * locally, then opens the message's URL in WebViewActivity with the message text as title.
 */
package com.lorvemex.activity.center;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.lorvemex.activity.web.WebViewActivity;
import com.lorvemex.c.network.NetworkMonitor;

class MessageItemClickListener implements AdapterView.OnItemClickListener {
	final MessageCenterActivity activity;

	MessageItemClickListener(MessageCenterActivity messageCenterActivity) {
		this.activity = messageCenterActivity;
	}

	public void onItemClick(final AdapterView<?> parent, View view,
			final int position, long id) {
		// A position at or past items.size() is the footer row, so that tap is ignored.
		if (activity.items != null && position < activity.items.size()) {
			if (NetworkMonitor.getInstance().isConnected()) {
				activity.markMessageRead(activity.items.get(position)
						.getRecId());
			}
			activity.items.get(position).setIsView("1");
			activity.adapter.notifyDataSetChanged();
			// Any URL containing "http" anywhere opens the web view; other messages are only
			// marked read.
			if (activity.items.get(position).getUrl().indexOf("http") >= 0) {
				Intent intent = new Intent(activity, WebViewActivity.class);
				intent.putExtra("path", activity.items.get(position).getUrl());;
				intent.putExtra("title", activity.items.get(position).getMessage());
				activity.startActivity(intent);
			}
		}
	}

}
