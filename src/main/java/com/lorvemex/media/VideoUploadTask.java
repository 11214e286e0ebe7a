/*
 * Reports an uploaded video's URL and order id with the session's HttpPoster and current token. A
 * status of 0 or more posts OrderNotifyTask to the UI thread, a negative status shows the server's
 * msg, and an unreadable reply shows the parsing-error toast.
 */
package com.lorvemex.media;

import com.lorvemex.R;
import com.lorvemex.common.AppPaths;
import com.lorvemex.common.HttpPoster;
import com.lorvemex.common.ToastUtils;
import com.lorvemex.global.SessionManager;
import com.lorvemex.utils.thread.ThreadPoolUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

// 视频上传通知
class VideoUploadTask implements Runnable {
	final VideoUploader session;

	VideoUploadTask(VideoUploader s) {
		session = s;
	}

	@Override
	public void run() {
		Map<String, String> params = new HashMap<String, String>();
		params.put("url", session.videoUrl);
		params.put("order_id", session.orderId);
		HttpPoster poster = session.network;
		poster.setToken(SessionManager.token);
		String result = poster.post(params, "UTF-8",
				"https://wx.service.example/api/engineer/video_upload");
		try {
			JSONObject resp = new JSONObject(result);
			int status = resp.getInt("status");
			if (status >= 0) {
				ThreadPoolUtils.runTaskOnUIThread(new OrderNotifyTask(this));
			} else {
				ToastUtils.showToastOnUiThread(resp.getString("msg"));
			}
		} catch (JSONException e) {
			// An empty reply from a failed or non-200 post also ends up here.
			ToastUtils.showToastOnUiThread(AppPaths
					.getString2(R.string.network_parsing_error));
		}
	}
}
