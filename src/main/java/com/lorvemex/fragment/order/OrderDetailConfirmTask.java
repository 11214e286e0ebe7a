/*
 * Confirms that after-sales service is complete for the order shown in OrderDetailActivity,
 * posting to the server off the UI thread. A non-negative "status" in the reply marks the local
 * order as status "8", redraws the screen through FillViewsTask and sets a result for the caller.
 * A negative status shows the server's "msg". After the reply is handled, whatever its status, the
 * loading indicator is dismissed and enabled is set back to true.
 */
package com.lorvemex.fragment.order;

import android.app.Activity;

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

class OrderDetailConfirmTask implements Runnable {

    final OrderDetailActivity activity;

    OrderDetailConfirmTask(OrderDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        Map<String, String> params = new HashMap<String, String>();

        // With a null orderId, order_id is left out of the request and the server decides how to
        // answer.
        if (activity.orderId != null) {
            params.put("order_id", activity.orderId);
        }
        HttpPoster repository = activity.repository;
        repository.setToken(SessionManager.token);

        String res = repository.post(params, "UTF-8", "https://shop.example/api/order/confirm_after_sales");
        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject(res);
            if (jsonObject.getInt("status") >= 0) {

                ToastUtils.showToastOnUiThread(AppPaths.getString2(R.string.order_detail_complete));

                activity.order.setStatusName(AppPaths.getString2(R.string.order_list_after_sales_complete));
                activity.order.setStatus("8");
                ThreadPoolUtils.runTaskOnUIThread(new FillViewsTask(OrderDetailConfirmTask.this));
                // The result intent tells the calling screen which order changed and that the
                // change was "complete".
                activity.resultIntent.putExtra("order_id", activity.orderId);
                activity.resultIntent.putExtra("type", "complete");
                activity.setResult(Activity.RESULT_OK, activity.resultIntent);

            } else {
                ToastUtils.showToastOnUiThread(jsonObject.getString("msg"));
            }

        } catch (JSONException e) {
            ToastUtils.showToastOnUiThread(AppPaths.getString2(R.string.network_parsing_error));
        }

        activity.dismissLoadingOnUi();

        activity.enabled = true;
    }
}
