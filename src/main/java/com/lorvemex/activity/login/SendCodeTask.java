/*
 * Requests an SMS verification code on a worker thread. It checks that the typed number is
 * non-empty and exactly 11 characters long, disables the code button and shows loading, then posts
 * mobile, type and scene to the send endpoint. On a status of zero or more it records the number
 * and the unique_id and hands off to CodeSentTask. On a negative status or bad JSON it shows a
 * toast and re-enables the button.
 */
package com.lorvemex.activity.login;

import android.text.TextUtils;

import com.lorvemex.R;
import com.lorvemex.common.AppPaths;
import com.lorvemex.common.ToastUtils;
import com.lorvemex.utils.thread.ThreadPoolUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

class SendCodeTask implements Runnable {
    final LoginToActivity activity;

    SendCodeTask(LoginToActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        String phone = activity.phoneInput.getText().toString();
        if (TextUtils.isEmpty(phone)) {
            ToastUtils.showToastOnUiThread(AppPaths.getString2(R.string.address_add_phone_tip));
            activity.canRequest = true;
            return;
        }

        // Only the length is checked: a 10-character entry is refused, and any 11-character entry
        // passes.
        if (phone.length() != 11) {
            ToastUtils.showToastOnUiThread(AppPaths.getString2(R.string.address_add_phone_value_tip));
            activity.canRequest = true;
            return;
        }

        // Disabled for the request; only the failure branches below enable it again, while success
        // leaves it to the countdown.
        ThreadPoolUtils.setClickableOnUIThread(activity.codeButton, false);

        activity.showLoading();
        Map<String, String> param = new HashMap<>();
        param.put("mobile", phone);
        param.put("type", "mobile");
        param.put("scene", "1");

        activity.canRequest = false;
        String response = activity.httpRequester.post(param, "UTF-8", "https://api.service.example/home/api/send_validate_code");

        try {
            JSONObject json = new JSONObject(response);
            if (json.getInt("status") >= 0) {
                // LoginSubmitTask compares the login phone with this value, so logging in with a
                // different number is refused.
                AppPaths.codeSentToPhone = phone;
                activity.uniqueId = json.getJSONObject("data").getString("unique_id");

                ThreadPoolUtils.runTaskOnUIThread(new CodeSentTask(this));
            } else {
                ToastUtils.showToastOnUiThread(json.getString("msg"));
                ThreadPoolUtils.setClickableOnUIThread(activity.codeButton, true);
            }
        } catch (JSONException e) {
            ToastUtils.showToastOnUiThread(AppPaths.getString2(R.string.network_parsing_error));
            ThreadPoolUtils.setClickableOnUIThread(activity.codeButton, true);
        }
        // Runs on every path that reached the request; the early validation returns reset
        // canRequest themselves, as the tap cleared it.
        activity.hideLoading();
        activity.canRequest = true;
    }
}
