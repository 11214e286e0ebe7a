/*
 * Requests a verification code for the logged-in user's mobile number. It disables the obtain
 * button on the UI thread before sending, and shows the loading state while the request runs. On
 * success it stores the returned unique_id in activity.verifyToken for ResetPasswordTask and hands
 * the countdown to SendCodeSuccessTask. On a server error or a parse error it enables the button
 * again.
 */
package com.lorvemex.fragment.join;

import com.lorvemex.R;
import com.lorvemex.common.AppPaths;
import com.lorvemex.common.ToastUtils;
import com.lorvemex.global.SessionManager;
import com.lorvemex.utils.thread.ThreadPoolUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 发送验证码任务
 * mobile type scene
 */
class SendValidateCodeTask implements Runnable {
	final ResetPasswordActivity activity;

	SendValidateCodeTask(ResetPasswordActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		// Disabled before the request so repeated taps cannot send a second request while it runs.
		ThreadPoolUtils.setClickableOnUIThread(activity.obtainButton, false);
		activity.showLoading();
		Map<String, String> params = new HashMap<String, String>();
		params.put("mobile", SessionManager.userMobile);
		// The request asks for delivery by mobile with scene "2"; the meaning of these values is
		// defined by the server.
		params.put("type", "mobile");
		params.put("scene", "2");

		activity.enabled = false;
		activity.httpHelper.setToken(SessionManager.token);
		String response = activity.httpHelper.post(params, "UTF-8",
				"https://app.example/home/api/send_validate_code");
		try {
			JSONObject json = new JSONObject(response);
			if (json.getInt("status") >= 0) {
				// Stored before the countdown starts, so a reset submitted after this point has a
				// token to send.
				activity.verifyToken = json.getJSONObject("data").getString("unique_id");
				// The button stays disabled on success; the countdown started by
				// SendCodeSuccessTask controls when it becomes clickable again.
				ThreadPoolUtils.runTaskOnUIThread(new SendCodeSuccessTask(this));
			} else {
				ToastUtils.showToastOnUiThread(json.getString("msg"));
				ThreadPoolUtils.setClickableOnUIThread(activity.obtainButton, true);
			}
		} catch (JSONException e) {
			ToastUtils.showToastOnUiThread(AppPaths.getString2(R.string.network_parsing_error));
			ThreadPoolUtils.setClickableOnUIThread(activity.obtainButton, true);
		}
		activity.hideLoading();
		activity.enabled = true;
	}
}
