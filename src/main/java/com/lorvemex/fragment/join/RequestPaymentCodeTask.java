/*
 * Runs off the UI thread and sends the session token with the request. Every outcome ends by
 * restoring canOperate and posting DismissOrderDialogTask, so the loading view closes after
 * success, server refusal and parse failure alike.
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

/**
 * Asks the server for a new payment code for this order and stores the returned url in payUrl.
 */
class RequestPaymentCodeTask implements Runnable {

    final JoinOrderDetailActivity owner;
    /**
     * Pay code chosen by the caller, sent unchanged as pay_code.
     */
    final String payCode;

    RequestPaymentCodeTask(JoinOrderDetailActivity j, String p) {
        this.owner = j;
        this.payCode = p;
    }

    @Override
    public void run() {
        // canOperate stays false while the request runs, so ConfirmOrderListener will not call
        // confirmOrder meanwhile.
        owner.canOperate = false;
        Map<String, String> map = new HashMap<String, String>();
        // When the activity has no order id, order_id is left out of the request entirely.
        if (this.owner.orderId != null) {
            map.put("order_id", this.owner.orderId);
        }
        map.put("pay_code", this.payCode);
        this.owner.orderTaskHelper.setToken(SessionManager.token);
        String response = this.owner.orderTaskHelper.post(map, "UTF-8", "https://wx.service.example/api/engineer/new_payment_code");
        try {
            JSONObject object = new JSONObject(response);
            int status = object.getInt("status");
            if (status >= 0) {
                // payUrl is written before ShowPaymentCodeTask is posted, so that task reads the
                // new url.
                this.owner.payUrl = object.getJSONObject("data").getString("url");
                ThreadPoolUtils.runTaskOnUIThread(new ShowPaymentCodeTask(this));
            } else {
                ToastUtils.showToastOnUiThread(object.getString("msg"));
            }
        } catch (JSONException e) {
            ToastUtils.showToastOnUiThread(AppPaths.getString2(R.string.network_parsing_error));
        }
        // Set after the try block instead of in each branch; since JSONException is caught, every
        // path reaches this line.
        owner.canOperate = true;
        ThreadPoolUtils.runTaskOnUIThread(new DismissOrderDialogTask(this));
    }
}
