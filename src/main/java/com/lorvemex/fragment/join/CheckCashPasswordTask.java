/*
 * Verifies the cash password just typed into ResetPasswordActivity by posting it to the server.
 * When the server accepts it, ClearPasswordFieldsTask is handed to the UI thread to reset the PIN
 * boxes; otherwise the server's msg or a parsing error is shown. The loading view and enabled are
 * cleared and restored around the request in the same way as the change task.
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

class CheckCashPasswordTask
        implements Runnable
{
    final ResetPasswordActivity activity;

    CheckCashPasswordTask(ResetPasswordActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void run()
    {
        String str;
        this.activity.showLoading();
        Map<String, String> params = new HashMap<>();
        params.put("cash_password", this.activity.secondPassword);
        this.activity.enabled = false;
        this.activity.httpHelper.setToken(SessionManager.token);
        str = this.activity.httpHelper.post(params, "UTF-8", "https://api.repair-service.example/api/wallet/checkout_pwd");
        try
        {
            JSONObject response = new JSONObject(str);
            // Status zero or more means the password was accepted, e.g. 0 passes and -1 shows msg.
            if (response.getInt("status") >= 0)
            {
                // The reset touches views, so it is handed to the UI thread rather than run here.
                ThreadPoolUtils.runTaskOnUIThread(new ClearPasswordFieldsTask(this));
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
