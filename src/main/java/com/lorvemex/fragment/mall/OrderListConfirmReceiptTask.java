/*
 * Sends the confirm-receipt request for one order on a worker thread, with the session token,
 * through the activity's shared HttpPoster. A status of 0 or more shows the success message and
 * posts ConfirmReceiptFinishTask to update the list. Any other status shows the server's message,
 * and a parse error shows a generic one. The loading view is dismissed in every case.
 */
package com.lorvemex.fragment.mall;

import com.lorvemex.R;
import com.lorvemex.global.SessionManager;
import com.lorvemex.common.AppPaths;
import com.lorvemex.common.HttpPoster;
import com.lorvemex.common.ToastUtils;
import com.lorvemex.utils.thread.ThreadPoolUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

class OrderListConfirmReceiptTask implements Runnable {
    final ProductOrderListActivity activity;
    final String orderId;

    OrderListConfirmReceiptTask(ProductOrderListActivity activity, String orderId) {
        this.activity = activity;
        this.orderId = orderId;
    }

    @Override
    public void run() {
        // idle stays false while the request runs, which blocks refresh, load-more and the
        // confirm dialog.
        activity.idle = false;
        Map<String, String> map = new HashMap<>();
        map.put("order_id", orderId);
        // Uses the same HttpPoster as LoadOrderListTask, and sets the session token on it again
        // before this post.
        HttpPoster http = activity.orderRepository;
        http.setToken(SessionManager.token);
        final String response = http.post(map, "UTF-8", "https://shop.example/api/Mall/order_confirm");
        try {
            JSONObject object = new JSONObject(response);
            if (object.getInt("status") >= 0) {
                ToastUtils.showToastOnUiThread(AppPaths.getString2(R.string.product_order_status05));
                // On success idle is restored by ConfirmReceiptFinishTask on the UI thread, not
                // here.
                ThreadPoolUtils.runTaskOnUIThread(new ConfirmReceiptFinishTask(this));
            } else {
                // Failure paths restore idle here.
                activity.idle = true;
                ToastUtils.showToastOnUiThread(object.getString("msg"));
            }
        } catch (JSONException e) {
            // A parse error is handled like a failed status: idle is restored here and a generic
            // message is shown.
            activity.idle = true;
            ToastUtils.showToastOnUiThread(AppPaths.getString2(R.string.network_parsing_error));
        }
        activity.dismissLoadingOnUi();
    }
}
