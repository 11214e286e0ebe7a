/*
 * Posts a cancel request for the order detail page's current order and handles the JSON reply off
 * the UI thread, which is why toasts and dialog changes go through UI-thread helpers. A status of
 * zero or more counts as success: it toasts, stores an OK result with the order id and type
 * CANCEL, and asks the activity to reload the order. A negative status or an unparsable reply
 * closes the loading dialog and toasts the reason.
 */
package com.lorvemex.fragment.mall;

import android.app.Activity;
import android.content.Intent;

import com.lorvemex.R;
import com.lorvemex.common.AppPaths;
import com.lorvemex.common.HttpPoster;
import com.lorvemex.common.ToastUtils;
import com.lorvemex.global.SessionManager;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Background task: cancel an order on the server
 */
class CancelOrderTask implements Runnable {

    final ProductOrderDetailActivity activity;

    CancelOrderTask(ProductOrderDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // idle stays off during the request and is restored after any handled outcome.
        activity.idle = false;
        Map<String, String> params = new HashMap<>();
        // A null order id sends no order_id parameter at all, rather than a null value.
        if (activity.orderId != null) {
            params.put("order_id", activity.orderId);
        }

        // The activity's shared poster gets the session token before every post, so each request
        // carries whatever SessionManager holds at that moment.
        HttpPoster poster = activity.dataRepository;
        poster.setToken(SessionManager.token);
        String rawResponse = poster.post(params, "UTF-8", "https://wx.mall.example/api/Mall/cancel_order");

        try {
            JSONObject json = new JSONObject(rawResponse);
            // Zero counts as success too; for example status -1 takes the else branch and shows
            // the server's msg text.
            if (json.getInt("status") >= 0) {
                ToastUtils.showToastOnUiThread(AppPaths.getString(R.string.order_detail_cancel_success));
                Intent resultIntent = new Intent();
                resultIntent.putExtra("order_id", activity.orderId);
                resultIntent.putExtra("type", "CANCEL");
                // setResult only records the outcome; the caller receives order_id and type when
                // this activity finishes.
                activity.setResult(Activity.RESULT_OK, resultIntent);
                activity.fetchOrder();
            } else {
                // On failure, the loading dialog is dismissed.
                activity.dismissLoadingOnUi();
                ToastUtils.showToastOnUiThread(json.getString("msg"));
            }
        } catch (JSONException e) {
            activity.dismissLoadingOnUi();
            ToastUtils.showToastOnUiThread(AppPaths.getString(R.string.network_parsing_error));
        }
        activity.idle = true;
    }
}
