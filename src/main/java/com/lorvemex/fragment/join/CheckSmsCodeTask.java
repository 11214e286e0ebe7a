/*
 * Verifies the SMS code typed on ResetPasswordActivity with the server, sending the session's
 * mobile number, the entered code and the owner's verifyToken. While the request runs,
 * owner.enabled is false to block further attempts. A non-negative status posts
 * ShowPasswordTipTask to the UI thread, which moves the screen to the password step. Otherwise the
 * server message is toasted, or a parse-error string if the reply is not valid JSON.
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

class CheckSmsCodeTask implements Runnable {

    final ResetPasswordActivity owner;

    CheckSmsCodeTask(ResetPasswordActivity r) {
        this.owner = r;
    }

    @Override
    public void run() {
        owner.showLoading();
        Map<String, String> map = new HashMap<String, String>();
        map.put("mobile", SessionManager.userMobile);
        map.put("code", owner.codeInput.getText().toString());
        map.put("unique_id", this.owner.verifyToken);
        // Cleared only after showLoading. Because JSONException is caught, every path reaches the
        // reset at the end.
        this.owner.enabled = false;
        this.owner.httpHelper.setToken(SessionManager.token);
        String response = this.owner.httpHelper.post(map, "UTF-8", "https://wx.service.example/api/wallet/checkout_sms");
        try {
            JSONObject object = new JSONObject(response);
            int status = object.getInt("status");
            if (status >= 0) {
                ThreadPoolUtils.runTaskOnUIThread(new ShowPasswordTipTask(this));
            } else {
                ToastUtils.showToastOnUiThread(object.getString("msg"));
            }
        } catch (JSONException e) {
            ToastUtils.showToastOnUiThread(AppPaths.getString2(R.string.network_parsing_error));
        }
        // hideLoading runs after every outcome, success included, before enabled is restored.
        this.owner.hideLoading();
        this.owner.enabled = true;
    }
}
