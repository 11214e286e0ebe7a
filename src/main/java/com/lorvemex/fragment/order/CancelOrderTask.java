/*
 * Posts a cancel request for the activity's order id. On success it finishes the detail screen
 * with RESULT_OK and an intent carrying the order id and type "cancel", so the caller can update
 * that order. The enabled flag is false while the request runs, and the refresh listener checks it
 * before reloading. Server errors show the server's msg, and parse failures show a generic toast.
 */
package com.lorvemex.fragment.order;

import android.app.Activity;
import android.content.Intent;

import com.lorvemex.R;
import com.lorvemex.global.SessionManager;
import com.lorvemex.common.AppPaths;
import com.lorvemex.common.ToastUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 取消订单线程
 */
class CancelOrderTask implements Runnable {

    final OrderDetailActivity activity;

    CancelOrderTask(final OrderDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.enabled = false;
        Map<String, String> params = new HashMap<>();
        // With no order id the request is still sent, just without an order_id field.
        if (activity.orderId != null) {
            params.put("order_id", activity.orderId);
        }
        activity.repository.setToken(SessionManager.token);
        String response = activity.repository.post(params, "UTF-8",
                "https://api.repairshop.example/api/order/order_cancel");
        try {
            JSONObject data = new JSONObject(response);
            int code = data.getInt("status");
            // A status of zero or above is treated as success.
            if (code >= 0) {
                // The loading view is dismissed on every path, success or failure.
                activity.dismissLoadingOnUi();
                ToastUtils.showToastOnUiThread(AppPaths.getString2(R.string.order_detail_cancel_success));
                Intent intent = new Intent();
                intent.putExtra("order_id", activity.orderId);
                intent.putExtra("type", "cancel");
                activity.setResult(Activity.RESULT_OK, intent);
                activity.finish();
            } else {
                activity.dismissLoadingOnUi();
                ToastUtils.showToastOnUiThread(data.getString("msg"));
            }
        } catch (JSONException e) {
            activity.dismissLoadingOnUi();
            ToastUtils.showToastOnUiThread(AppPaths.getString2(R.string.network_parsing_error));
        }
        activity.enabled = true;
    }
}
