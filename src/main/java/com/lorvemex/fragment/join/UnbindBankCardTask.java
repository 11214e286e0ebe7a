/*
 * Background unbind request for one card. It posts the card's bank id and the cash password with
 * the session token, then on a non-negative status posts RemoveBankCardTask to update the list.
 */
package com.lorvemex.fragment.join;

import com.lorvemex.R;
import com.lorvemex.common.AppPaths;
import com.lorvemex.common.ToastUtils;
import com.lorvemex.global.SessionManager;
import com.lorvemex.model.join.BandCard;
import com.lorvemex.utils.thread.ThreadPoolUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

class UnbindBankCardTask implements Runnable {

    final BankCardListFragment fragment;
    final int position;
    final String cashPassword;

    UnbindBankCardTask(BankCardListFragment fragment, int position, String cashPassword) {
        this.fragment = fragment;
        this.position = position;
        this.cashPassword = cashPassword;
    }

    @Override
    public void run() {
        // Blocks further password submissions through PasswordCallback until it is reset at the
        // end of the run.
        fragment.requestEnabled = false;
        Map<String, String> paramMap = new HashMap<>();
        // The card is read here, on the background thread, by the position captured when delete
        // was tapped.
        BandCard bandCard = fragment.bankCards.get(position);
        paramMap.put("bank_id", bandCard.getBankId());
        paramMap.put("cash_password", cashPassword);
        fragment.httpClient.setToken(SessionManager.token);
        String responseResult = fragment.httpClient.post(paramMap, "UTF-8","https://wx.service.example/api/wallet/del_bank_card");
        JSONObject jsonObject;
        try {
            jsonObject = new JSONObject(responseResult);
            int status = jsonObject.getInt("status");
            if (status >= 0) {
                ThreadPoolUtils.runTaskOnUIThread(new RemoveBankCardTask(this));
            } else {
                ToastUtils.showToastOnUiThread(jsonObject.getString("msg"));
            }
        } catch (JSONException ex) {
            ToastUtils.showToastOnUiThread(AppPaths.getString2(R.string.network_parsing_error));
        }
        // Reached on success, server error and parse error alike, so the loading view is dismissed
        // and new unbinds are allowed in each case.
        fragment.hideLoading();
        fragment.requestEnabled = true;
    }
}
