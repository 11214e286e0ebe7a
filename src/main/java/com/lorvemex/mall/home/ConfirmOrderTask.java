/*
 * Background task that posts one order id, with the session token, to the order-receiving endpoint
 * and reports the result on the UI thread. It clears the fragment's canLoad flag for the length of
 * the request, so the dialog, load-more and refresh handlers skip new order requests, and it sets
 * the flag back at the end. On success it shows a toast and queues OpenOrderDetailTask, which
 * switches the tab and opens the detail screen for the same id.
 */
package com.lorvemex.mall.home;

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
 * 确认接单任务
 */
class ConfirmOrderTask implements Runnable {
    final JoinMineFragment owner;
    final String orderId;

    ConfirmOrderTask(JoinMineFragment outer, String orderId) {
        owner = outer;
        this.orderId = orderId;
    }

    @Override
    public void run() {
        owner.canLoad = false;
        Map<String, String> params = new HashMap<>();
        // A null id sends no order_id parameter rather than the text "null".
        if (orderId != null) {
            params.put("order_id", orderId);
        }
        owner.dataLoader.setToken(SessionManager.token);
        String responseText = owner.dataLoader.post(params, "UTF-8", "https://service.example/api/engineer/order_receiving");
        try {
            JSONObject orderJson = new JSONObject(responseText);
            // Any non-negative status counts as success. Both close the loading view; a negative status
            // also shows the server's msg.
            if (orderJson.getInt("status") >= 0) {
                owner.dismissLoadingOnUi();
                ToastUtils.showToastOnUiThread(AppPaths.getString2(R.string.join_order_detail_sure_order_success));
                ThreadPoolUtils.runTaskOnUIThread(new OpenOrderDetailTask(ConfirmOrderTask.this));
            } else {
                owner.dismissLoadingOnUi();
                ToastUtils.showToastOnUiThread(orderJson.getString("msg"));
            }
        } catch (JSONException e) {
            // Reached when the body is not JSON, or when status is missing, or msg is missing on a
            // failure; the loading view still closes.
            owner.dismissLoadingOnUi();
            ToastUtils.showToastOnUiThread(AppPaths.getString2(R.string.network_parsing_error));
        }
        owner.canLoad = true;
    }
}
