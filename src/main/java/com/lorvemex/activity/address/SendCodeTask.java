/*
 * Requests a verification code for the phone number in phoneInput. The number must be non-empty
 * and exactly 11 characters long; if either check fails, a tip is toasted and canRequest is reset.
 * Otherwise the code button is disabled, loading is shown, and the request goes out with scene
 * "9". On success the phone and unique_id are stored, and CodeSentTask runs on the UI thread.
 */
package com.lorvemex.activity.address;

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
    final AddressAddActivity activity;

    SendCodeTask(AddressAddActivity activity) {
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

        // Length is counted in characters, so a 10-digit entry, or an 11-digit one with a space or
        // dash, fails here.
        if ((phone.length()) != 11) {
            ToastUtils.showToastOnUiThread(AppPaths.getString2(R.string.address_add_phone_value_tip));
            activity.canRequest = true;
            return;
        }

        // The button stays disabled on success, where CodeSentTask keeps it locked for the
        // countdown; both failure branches re-enable it.
        ThreadPoolUtils.setClickableOnUIThread(activity.codeButton, false);
        activity.showLoadingOnUi();

        Map<String, String> params = new HashMap<>();
        params.put("mobile", phone);
        params.put("type", "mobile");
        params.put("scene", "9");
        // canRequest is already false from the tap and stays false while the request is in
        // flight. It is set back to true on every path below; the early returns above reset it.
        activity.canRequest = false;
        String resp = activity.addressApi.post(params, "UTF-8", "https://app.repairshop.example/home/api/send_validate_code");

        try {
            JSONObject json = new JSONObject(resp);
            int status = json.getInt("status");
            if (status >= 0) {
                // codeSentToPhone records which number received this code.
                AppPaths.codeSentToPhone = phone;
                // unique_id is kept in codeUniqueId and sent later as unique_id by both submit
                // tasks.
                activity.codeUniqueId = json.getJSONObject("data").getString("unique_id");

                ThreadPoolUtils.runTaskOnUIThread(new CodeSentTask(this));
            } else {
                String msg = json.getString("msg");
                ToastUtils.showToastOnUiThread(msg);
                ThreadPoolUtils.setClickableOnUIThread(activity.codeButton, true);
            }
        } catch (JSONException e) {
            ToastUtils.showToastOnUiThread(AppPaths.getString2(R.string.network_parsing_error));
            ThreadPoolUtils.setClickableOnUIThread(activity.codeButton, true);
        }

        // Loading is hidden on success and on failure alike.
        activity.hideLoadingOnUi();
        activity.canRequest = true;
    }
}
