/*
 * Submits a cash-password change: it posts the password verified earlier as old_cash_password
 * together with the new one, finishes the reset screen on success, and otherwise shows the
 * server's msg or a parsing error. It works on fields shared with ResetPasswordActivity, showing
 * the loading view and clearing enabled for the request, and restoring both on each of its three
 * outcomes.
 */
package com.lorvemex.fragment.join;

import com.lorvemex.R;
import com.lorvemex.common.AppPaths;
import com.lorvemex.common.ToastUtils;
import com.lorvemex.global.SessionManager;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

class ChangeCashPasswordTask
        implements Runnable
{
    final ResetPasswordActivity activity;

    ChangeCashPasswordTask(ResetPasswordActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void run()
    {
        String str;
        this.activity.showLoading();
        Map<String, String> params = new HashMap<>();
        // oldPassword holds the password that CheckCashPasswordTask verified, stored there by
        // ClearPasswordFieldsTask.
        params.put("old_cash_password", this.activity.oldPassword);
        params.put("cash_password", this.activity.secondPassword);
        // enabled stays false until the reply is handled; the early return and the code at the end
        // both set it back.
        this.activity.enabled = false;
        this.activity.httpHelper.setToken(SessionManager.token);
        str = this.activity.httpHelper.post(params, "UTF-8", "https://api.repair-service.example/api/wallet/change_password");
        try
        {
            JSONObject response = new JSONObject(str);
            // Any status of zero or more counts as success, e.g. 0 finishes the screen while -1
            // shows msg.
            if (response.getInt("status") >= 0)
            {
                ToastUtils.showToastOnUiThread(AppPaths.getString2(R.string.password_reset_success));
                this.activity.finish();
                this.activity.hideLoading();
                this.activity.enabled = true;
                return;
            }
            ToastUtils.showToastOnUiThread(response.getString("msg"));
        }
        catch (JSONException e)
        {
            ToastUtils.showToastOnUiThread(AppPaths.getString2(R.string.network_parsing_error));
        }
        this.activity.hideLoading();
        this.activity.enabled = true;
    }
}
