/*
 * Resets the cash (second-level) password with the user's mobile number, the typed code, the
 * unique_id from SendValidateCodeTask and the new password. showLoading and enabled = false mark
 * the request as running, and hideLoading and enabled = true run after each handled outcome. A
 * status of zero or more sets RESULT_OK and finishes the activity; any other status shows the
 * server's msg.
 */
package com.lorvemex.fragment.join;

import android.app.Activity;

import com.lorvemex.R;
import com.lorvemex.common.AppPaths;
import com.lorvemex.common.ToastUtils;
import com.lorvemex.global.SessionManager;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 重置二级密码任务
 * mobile code unique_id cash_password
 */
class ResetPasswordTask implements Runnable {
	private final ResetPasswordActivity activity;

	ResetPasswordTask(ResetPasswordActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.showLoading();
		Map<String, String> params = new HashMap<String, String>();
		params.put("mobile", SessionManager.userMobile);
		params.put("code", activity.codeInput.getText().toString());
		// verifyToken is set by SendValidateCodeTask when a code is sent, so sending a code must
		// come first.
		params.put("unique_id", activity.verifyToken);
		params.put("cash_password", activity.secondPassword);

		activity.enabled = false;
		activity.httpHelper.setToken(SessionManager.token);
		String response = activity.httpHelper.post(params, "UTF-8",
				"https://app.example/api/wallet/reset_password");
		try {
			JSONObject json = new JSONObject(response);
			// Success finishes the activity, but hideLoading and the enabled reset below still run
			// afterwards.
			if (json.getInt("status") >= 0) {
				ToastUtils.showToastOnUiThread(AppPaths.getString2(R.string.password_reset_success));
				activity.setResult(Activity.RESULT_OK);
				activity.finish();
			} else {
				ToastUtils.showToastOnUiThread(json.getString("msg"));
			}
		} catch (JSONException e) {
			ToastUtils.showToastOnUiThread(AppPaths.getString2(R.string.network_parsing_error));
		}
		// Reached on success, on a server error and on a JSON parse error, so the loading state
		// never stays on after those outcomes.
		activity.hideLoading();
		activity.enabled = true;
	}
}
