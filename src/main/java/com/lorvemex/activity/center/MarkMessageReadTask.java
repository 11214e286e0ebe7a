/*
 * Reports read messages to the server on a worker thread. A recId sends only that message, while
 * null sends is_view=1, which the title-bar action uses to mark every message read. The reply is
 * ignored.
 */
package com.lorvemex.activity.center;

import java.util.HashMap;
import java.util.Map;

import com.lorvemex.global.SessionManager;

class MarkMessageReadTask implements Runnable {
	final MessageCenterActivity activity;
	final String recId;

	MarkMessageReadTask(MessageCenterActivity messageCenterActivity, String recId) {
		this.activity = messageCenterActivity;
		this.recId = recId;
	}

	public void run() {
		Map<String, String> params = new HashMap<>();
		if (recId != null) {
			params.put("rec_id", recId);
		} else {
			params.put("is_view", "1");
		}
		activity.requestHelper.setToken(SessionManager.token);
		activity.requestHelper.post(params, "UTF-8",
				"https://api.repairhub.example/api/user/view_message");
	}
}
