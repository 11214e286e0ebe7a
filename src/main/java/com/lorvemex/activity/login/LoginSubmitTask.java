/*
 * Performs the login request on a worker thread for either mode of LoginToActivity. Phone mode
 * (wayType "1") checks the inputs first. Both modes then build their parameters and post to the
 * login endpoint. On a status of zero or more the task saves the token and user info, broadcasts
 * to the home receiver and closes the screen. The loading dialog and canRequest are reset on each
 * path that reaches the request.
 */
package com.lorvemex.activity.login;

import android.content.Intent;
import android.text.TextUtils;

import com.lorvemex.R;
import com.lorvemex.common.AppPaths;
import com.lorvemex.common.ToastUtils;
import com.lorvemex.global.SessionManager;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

class LoginSubmitTask implements Runnable {
    final LoginToActivity activity;

    LoginSubmitTask(LoginToActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        String phone = null;
        // Each failed check hides the loading dialog that the tap showed, and returns before
        // canRequest is touched.
        if (activity.wayType.equals("1")) {
            phone = activity.phoneInput.getText().toString();
            if (TextUtils.isEmpty(phone)) {
                activity.hideLoading();
                ToastUtils.showToastOnUiThread(AppPaths.getString2(R.string.address_add_phone_tip));
                return;
            }
            // This check only applies once a code has been sent; while codeSentToPhone is null,
            // the typed number is accepted as is, and a number changed after sending is refused.
            if (AppPaths.codeSentToPhone != null && !AppPaths.codeSentToPhone.equals(phone)) {
                activity.hideLoading();
                ToastUtils.showToastOnUiThread(AppPaths.getString2(R.string.address_add_phone_tip2));
                return;
            }
            if (TextUtils.isEmpty(activity.codeInput.getText().toString())) {
                activity.hideLoading();
                ToastUtils.showToastOnUiThread(AppPaths.getString2(R.string.address_add_code_tip2));
                return;
            }
        }

        // Runs for both modes; in phone mode the tap already showed the dialog, so this repeats
        // the show.
        activity.showLoading();

        activity.canRequest = false;
        Map<String, String> param = new HashMap<>();
        if (activity.wayType.equals("1")) {
            param.put("phone", phone);
            param.put("code", activity.codeInput.getText().toString());
            if (activity.uniqueId != null){
                param.put("unique_id",activity.uniqueId);
            }
        } else {
            param.put("unionid", activity.unionId);
            param.put("openid", activity.openId);
            param.put("nickname", activity.nickname);
            param.put("head_pic", activity.headImageUrl);
            // The gender text is matched against the two localized strings: male gives "1", female
            // gives "2", and anything else gives "0".
            if (activity.gender.equals(activity.getString(R.string.login_to_male))) {
                param.put("sex", "1");
            } else if (activity.gender.equals(activity.getString(R.string.login_to_femalie))) {
                param.put("sex", "2");
            } else {
                param.put("sex", "0");
            }
        }
        if (SessionManager.token != null) {
            param.put("device_tokens", SessionManager.token);
        }
        String response = activity.httpRequester.post(param, "UTF-8", "https://api.service.example/api/user/login");
        try {
            JSONObject json = new JSONObject(response);
            if (json.getInt("status") >= 0) {
                // saveLogin receives data.token and data.user_info; a missing key jumps to the
                // parsing-error catch.
                SessionManager.getInstance().saveLogin(json.getJSONObject("data").getString("token"), json.getJSONObject("data").getJSONObject("user_info"));
                Intent intent = new Intent();
                intent.setAction("com.dangrixiu.receiver.HomeFragmentReceiver");
                activity.sendBroadcast(intent);
                activity.hideLoading();
                ToastUtils.showToastOnUiThread(AppPaths.getString2(R.string.login_to_success));
                activity.finish();
            } else {
                activity.hideLoading();
                ToastUtils.showToastOnUiThread(json.getString("msg"));
            }
        } catch (JSONException e) {
            activity.hideLoading();
            ToastUtils.showToastOnUiThread(AppPaths.getString2(R.string.network_parsing_error));
        }
        activity.canRequest = true;
    }
}
