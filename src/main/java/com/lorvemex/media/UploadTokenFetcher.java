/*
 * Runs on a worker thread and requests a video upload token with the session's HttpPoster and the
 * current SessionManager token. When the status is 0 or more, it stores data.uptoken in the
 * session and posts TokenReadyTask to the UI thread; otherwise it shows the server's msg as a
 * toast.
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

// 获取上传密钥
class UploadTokenFetcher implements Runnable {
	final VideoUploader session;

	UploadTokenFetcher(VideoUploader s) {
		session = s;
	}

	@Override
	public void run() {
		Map<String, String> params = new HashMap<String, String>();
		params.put("type", "video");
		HttpPoster poster = session.network;
		poster.setToken(SessionManager.token);
		String result = poster.post(params, "UTF-8",
				"https://wx.service.example/api/upload/up_token");
		try {
			JSONObject resp = new JSONObject(result);
			int status = resp.getInt("status");
			if (status >= 0) {
				session.uploadToken = resp.getJSONObject("data").getString("uptoken");
				ThreadPoolUtils.runTaskOnUIThread(new TokenReadyTask(this));
			} else {
				ToastUtils.showToastOnUiThread(resp.getString("msg"));
			}
		} catch (JSONException e) {// 解析失败
			// post returns "" on network failure or a non-200 status, and that also ends here with
			// the parsing-error toast.
			ToastUtils.showToastOnUiThread(AppPaths
					.getString2(R.string.network_parsing_error));
		}
	}
}
