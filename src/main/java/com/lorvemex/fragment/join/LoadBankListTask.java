/*
 * Worker-thread job that fetches the bank list for BankCardAddActivity. It fills bankNames and
 * bankImages index for index from data.list. canSubmit is false for the whole request, so the
 * activity starts no overlapping request.
 */
package com.lorvemex.fragment.join;

import com.lorvemex.R;
import com.lorvemex.common.AppPaths;
import com.lorvemex.common.ToastUtils;
import com.lorvemex.global.SessionManager;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class LoadBankListTask implements Runnable {

    final BankCardAddActivity activity;

    LoadBankListTask(BankCardAddActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.canSubmit = false;
        com.lorvemex.common.HttpPoster hh = activity.httpClient;
        hh.setToken(SessionManager.token);
        // No form fields are sent; the request carries only the session token.
        String result = hh.post(null, "UTF-8", "https://app.repairhub.example/api/wallet/bank_info");

        try {
            JSONObject jo = new JSONObject(result);
            if (jo.getInt("status") >= 0) {
                JSONArray records = jo.getJSONObject("data").getJSONArray("list");
                // Both arrays are replaced before the loop. If an entry lacks name or image, the
                // later slots stay null and the parse-error toast appears.
                activity.bankNames = new String[records.length()];
                activity.bankImages = new String[records.length()];
                for (int i = 0; i < records.length(); i++) {
                    activity.bankNames[i] = records.getJSONObject(i).getString("name");
                    activity.bankImages[i] = records.getJSONObject(i).getString("image");
                }
            } else {
                ToastUtils.showToastOnUiThread(jo.getString("msg"));
            }
        } catch (JSONException e) {
            ToastUtils.showToastOnUiThread(AppPaths.getString(R.string.network_parsing_error));
        }
        // Restored after success, server error and parse error alike.
        activity.canSubmit = true;
    }

}
