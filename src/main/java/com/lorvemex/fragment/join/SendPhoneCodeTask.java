/*
 * Requests a verification SMS for the phone number typed on BankCardAddActivity. The number is
 * checked first: it must be non-empty and exactly 11 characters. A rejected number gets a tip
 * toast and frees canSubmit, and no request is sent. Otherwise the code button is disabled,
 * loading is shown and the request is posted. Success records the number and the returned
 * unique_id and hands over to CodeSentTask on the UI thread; a server refusal or parse failure
 * turns the button back on.
 */
package com.lorvemex.fragment.join;

import android.text.TextUtils;

import com.lorvemex.R;
import com.lorvemex.common.AppPaths;
import com.lorvemex.common.ToastUtils;
import com.lorvemex.utils.thread.ThreadPoolUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

class SendPhoneCodeTask implements Runnable {

    final BankCardAddActivity owner;

    SendPhoneCodeTask(BankCardAddActivity b) {
        this.owner = b;
    }

    @Override
    public void run() {
        String phone = this.owner.phoneInput.getText().toString();
        if (TextUtils.isEmpty(phone)) {
            ToastUtils.showToastOnUiThread(AppPaths.getString2(R.string.address_add_phone_tip));
            owner.canSubmit = true;
            return;
        }
        // The length must match exactly, so a 10-character or a 12-character number is refused.
        if (phone.length() != 11) {
            ToastUtils.showToastOnUiThread(AppPaths.getString2(R.string.address_add_phone_value_tip));
            owner.canSubmit = true;
            return;
        }
        // Disabled before the request is sent. Only the two failure branches turn it back on; on
        // success it stays disabled and CodeSentTask starts the countdown.
        ThreadPoolUtils.setClickableOnUIThread(owner.codeObtainButton, false);
        this.owner.showLoading();
        Map<String, String> map = new HashMap<String, String>();
        map.put("mobile", phone);
        map.put("type", "mobile");
        map.put("scene", "6");
        // canSubmit is already false from the tap, stays false for the whole request and is set
        // back to true after every outcome; the early returns above reset it.
        owner.canSubmit = false;
        String response = this.owner.httpClient.post(map, "UTF-8", "https://wx.service.example/home/api/send_validate_code");
        try {
            JSONObject object = new JSONObject(response);
            int status = object.getInt("status");
            if (status >= 0) {
                // The number the code was sent to is kept in shared AppPaths state, while
                // verifyToken keeps the server's unique_id.
                AppPaths.codeSentToPhone = phone;
                this.owner.verifyToken = object.getJSONObject("data").getString("unique_id");
                ThreadPoolUtils.runTaskOnUIThread(new CodeSentTask(this));
            } else {
                ToastUtils.showToastOnUiThread(object.getString("msg"));
                ThreadPoolUtils.setClickableOnUIThread(owner.codeObtainButton, true);
            }
        } catch (JSONException e) {
            ToastUtils.showToastOnUiThread(AppPaths.getString2(R.string.network_parsing_error));
            ThreadPoolUtils.setClickableOnUIThread(owner.codeObtainButton, true);
        }
        this.owner.hideLoading();
        owner.canSubmit = true;
    }
}
