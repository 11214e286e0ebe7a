/*
 * Fetches one page of messages on a worker thread and hands it to the UI thread. run posts
 * pageIndex and pageSize with the session token and turns each entry of data.list into a MsgCenter
 * in rows. It then queues UpdateListTask to append them. A negative status or unparsable JSON
 * rolls the page back and shows a toast instead.
 */
package com.lorvemex.activity.center;

import com.lorvemex.R;
import com.lorvemex.common.AppPaths;
import com.lorvemex.common.ToastUtils;
import com.lorvemex.global.SessionManager;
import com.lorvemex.model.homepager.MsgCenter;
import com.lorvemex.utils.thread.ThreadPoolUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class LoadMessagesTask implements Runnable {
	final MessageCenterActivity activity;
	/** This page's messages; UpdateListTask appends them on the UI thread, where the adapter reads the list. */
	final List<MsgCenter> rows = new ArrayList<>();

	LoadMessagesTask(MessageCenterActivity messageCenterActivity) {
		this.activity = messageCenterActivity;
	}

	public void run() {
		// Cleared for the whole request so that scrolling, footer taps and pull-to-refresh start
		// no second load. It is set back once the reply has been handled.
		activity.canLoadMore = false;
		Map<String, String> params = new HashMap<String, String>();
		params.put("pages", activity.pageIndex + "");
		params.put("limit", activity.pageSize + "");
		activity.requestHelper.setToken(SessionManager.token);
		String response = activity.requestHelper.post(params, "UTF-8",
				"https://api.repairhub.example/api/user/message_list");
		try {
			JSONObject object = new JSONObject(response);
			// A status below 0 means the server refused, and its msg becomes the toast.
			if (object.getInt("status") >= 0) {
				JSONObject data = object.getJSONObject("data");
				JSONArray array = data.getJSONArray("list");
				for (int i = 0; i < array.length(); ++i) {
					JSONObject json = array.getJSONObject(i);
					MsgCenter message = new MsgCenter();
					// getString throws on any missing field, which takes the parse-error path and
					// rolls back the page; the rows read so far are dropped.
					message.setIsView(json.getString("is_view"));
					message.setRecId(json.getString("rec_id"));
					message.setUserId(json.getString("user_id"));
					message.setCategory(json.getString("category"));
					message.setMessageId(json.getString("message_id"));
					message.setStatus(json.getString("status"));
					message.setSendTime(json.getString("send_time"));
					message.setType(json.getString("type"));
					message.setMessage(json.getString("message"));
					message.setData(json.getString("data"));
					message.setCommonId(json.getString("common_id"));
					message.setImg(json.getString("img"));
					message.setUrl(json.getString("url"));
					rows.add(message);
				}
				ThreadPoolUtils.runTaskOnUIThread(new UpdateListTask(this));
			} else {
				activity.rollbackPage();
				ToastUtils.showToastOnUiThread(object.getString("msg"));
			}
		} catch (JSONException e) {
			activity.rollbackPage();
			ToastUtils.showToastOnUiThread(AppPaths.getString2(R.string.network_parsing_error));
		}
		// Reached after either outcome, so the refresh spinner stops on success and on failure
		// alike.
		activity.stopRefreshing();
		activity.canLoadMore = true;
	}
}
