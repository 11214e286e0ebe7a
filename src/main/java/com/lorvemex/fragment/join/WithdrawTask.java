/*
 * Submits a withdrawal on a worker thread. It posts the selected bank card's id, the typed amount
 * and the entered cash password with the session token. On success it shows a toast and closes the
 * hosting activity. A failure status or a parse error only shows a toast. The loading view is
 * hidden and submitting is re-enabled on every path.
 */
package com.lorvemex.fragment.join;

import android.app.Activity;

import com.lorvemex.R;
import com.lorvemex.common.AppPaths;
import com.lorvemex.common.HttpPoster;
import com.lorvemex.common.ToastUtils;
import com.lorvemex.global.SessionManager;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

class WithdrawTask implements Runnable {
    final WithdrawFragment withdrawFragment;
    final String cashPassword;

    WithdrawTask(WithdrawFragment withdrawFragment, String cashPassword) {
        this.withdrawFragment = withdrawFragment;
        this.cashPassword = cashPassword;
    }

    @Override
    public void run() {
        // enabled stays false during the request and is set back at the end, so
        // PasswordDialogCallback ignores entries made in the meantime.
        this.withdrawFragment.enabled = false;
        Map<String, String> params = new HashMap<>();
        // selectedIndex must be a valid position in bankCards, or get throws.
        params.put("bank_id", this.withdrawFragment.bankCards.get(this.withdrawFragment.selectedIndex).getBankId());
        params.put("money", this.withdrawFragment.amountInput.getText().toString());
        params.put("cash_password", this.cashPassword);
        HttpPoster poster = this.withdrawFragment.dataHelper;
        poster.setToken(SessionManager.token);
        String response = poster.post(params, "UTF-8", "https://service.example/api/wallet/withdrawals");

        try {
            JSONObject json = new JSONObject(response);
            if(json.getInt("status") >= 0) {
                ToastUtils.showToastOnUiThread(AppPaths.getString(R.string.with_drawal_success));
                Activity activity = this.withdrawFragment.getActivity();
                // getActivity returns null once the fragment is detached. The activity is closed
                // only when it is still attached.
                if (activity != null) {
                    activity.finish();
                }
            } else {
                ToastUtils.showToastOnUiThread(json.getString("msg"));
            }
        } catch (JSONException e) {
            ToastUtils.showToastOnUiThread(AppPaths.getString(R.string.network_parsing_error));
        }

        // Runs after every outcome, so the loading view never stays up after a failure.
        this.withdrawFragment.hideLoading();
        this.withdrawFragment.enabled = true;
    }
}
