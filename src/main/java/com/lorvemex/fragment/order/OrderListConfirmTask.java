/*
 * Confirms that after-sales service is complete for one order chosen in OrderListActivity, posting
 * off the UI thread. On a non-negative "status" it shows a success toast and posts
 * OrderListUpdateTask to mark that order in the list. Otherwise it shows the server's "msg", or a
 * parse-error toast when the reply is not valid JSON. The loading indicator is then dismissed and
 * loadEnabled is set back to true.
 */
package com.lorvemex.fragment.order;

import com.lorvemex.R;
import com.lorvemex.common.AppPaths;
import com.lorvemex.common.HttpPoster;
import com.lorvemex.common.ToastUtils;
import com.lorvemex.global.SessionManager;
import com.lorvemex.utils.thread.ThreadPoolUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

class OrderListConfirmTask implements Runnable {

    final OrderListActivity activity;
    final String orderId;

    OrderListConfirmTask(OrderListActivity activity, String orderId) {
        this.activity = activity;
        this.orderId = orderId;
    }

    @Override
    public void run() {


        Map<String, String> params = new HashMap<String, String>();

        if (orderId != null) {
            params.put("order_id", orderId);
        }
        HttpPoster repository = activity.orderApi;
        repository.setToken(SessionManager.token);
        String res = repository.post(params, "UTF-8", "https://shop.example/api/order/confirm_after_sales");

        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject(res);
            if (jsonObject.getInt("status") >= 0) {

                ToastUtils.showToastOnUiThread(AppPaths.getString2(R.string.order_detail_complete));

                // The order list is changed on the UI thread because its adapter is notified
                // there.
                ThreadPoolUtils.runTaskOnUIThread(new OrderListUpdateTask(OrderListConfirmTask.this));

            } else {
                ToastUtils.showToastOnUiThread(jsonObject.getString("msg"));
            }

        } catch (JSONException e) {
            ToastUtils.showToastOnUiThread(AppPaths.getString2(R.string.network_parsing_error));
        }

        activity.dismissLoadingOnUi();
        activity.loadEnabled = true;
    }
}
