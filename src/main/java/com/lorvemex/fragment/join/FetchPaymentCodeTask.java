/*
 * Background request for a payment code: posts the order id and chosen pay code with the session
 * token, and on a non-negative status stores the returned URL and posts PayDialogShowTask to show
 * it.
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

class FetchPaymentCodeTask implements Runnable {

    final OrderSurePayFragment fragment;
    final String payCode;

    FetchPaymentCodeTask(OrderSurePayFragment fragment, String payCode) {
        this.fragment = fragment;
        this.payCode = payCode;
    }

    @Override
    public void run() {
        // payEnabled stays false for the request, so the fragment's pay buttons ignore taps until
        // it is restored below.
        fragment.payEnabled = false;
        Map<String, String> paramMap = new HashMap<>();
        // order_id is omitted when the intent had none.
        if (fragment.orderId != null) {
            paramMap.put("order_id", fragment.orderId);
        }
        paramMap.put("pay_code", payCode);
        fragment.httpClient.setToken(SessionManager.token);
        String reponseResult = fragment.httpClient.post(paramMap, "UTF-8","https://wx.service.example/api/engineer/new_payment_code");
        JSONObject jsonObject;
        try {
            jsonObject = new JSONObject(reponseResult);
            int status = jsonObject.getInt("status");
            if (status >= 0) {
                fragment.payUrl = jsonObject.getJSONObject("data").getString("url");
                ThreadPoolUtils.runTaskOnUIThread(new PayDialogShowTask(this));
            } else {
                ToastUtils.showToastOnUiThread(jsonObject.getString("msg"));
            }
        } catch (JSONException ex) {
            ToastUtils.showToastOnUiThread(AppPaths.getString2(R.string.network_parsing_error));
        }
        // Reached after success, a server error or a parse error alike, so the buttons re-enable
        // and the loading view is dismissed in each of those cases.
        fragment.payEnabled = true;
        ThreadPoolUtils.runTaskOnUIThread(new DismissPayDialogTask(this));
    }
}
