/*
 * Builds the after-sales request from OrderAfterSalesActivity: order id, service type, address,
 * store, an optional reason and the selected plan ids. It posts the request with the session token
 * and reacts to the reply's status. A status of zero or more posts the success dialog to the UI
 * thread. A negative status, or a reply that is not JSON, shows a toast instead.
 */
package com.lorvemex.fragment.order;

import android.text.TextUtils;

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

class OrderAfterSalesSubmitRunnable implements Runnable {
    final OrderAfterSalesActivity activity;

    OrderAfterSalesSubmitRunnable(OrderAfterSalesActivity activity) {
        this.activity = activity;
    }

    public void run() {
        // Cleared while the request runs, and set back to true at the end after the success, error
        // and parse-error paths alike.
        activity.idle = false;
        Map<String, String> map = new HashMap<String, String>();
        map.put("order_id", activity.orderId);
        // Appending "" turns the numeric service type into the string the map needs.
        map.put("server_type", activity.serviceType + "");
        map.put("address_id", activity.address.getAddressId());
        map.put("suppliers_id", activity.storeId);
        // The reason is sent only when the box holds text; an empty box leaves the key out.
        if (!TextUtils.isEmpty(activity.problemInput.getText().toString())) {
            map.put("after_sales_reason", activity.problemInput.getText().toString());
        }
        map.put("pre_sale_planids", activity.faultAdapter.getSelectedPlanIds());
        HttpPoster submitRequest = activity.submitRequest;
        submitRequest.setToken(SessionManager.token);
        String data = submitRequest.post(map, "UTF-8", "https://wx.phonerepair.example/api/order/after_sale");
        try {
            JSONObject jsonObject = new JSONObject(data);
            if (jsonObject.getInt("status") >= 0) {
                // The success dialog closes the loading view itself, so this branch does not call
                // dismissLoadingOnUi.
                ThreadPoolUtils.runTaskOnUIThread(new OrderAfterSalesSuccessDialogRunnable(this));
            } else {
                // A server error and an unparsable reply both call dismissLoadingOnUi before showing a
                // toast.
                activity.dismissLoadingOnUi();
                ToastUtils.showToastOnUiThread(jsonObject.getString("msg"));
            }
        } catch (JSONException e) {
            activity.dismissLoadingOnUi();
            ToastUtils.showToastOnUiThread(AppPaths.getString2(R.string.network_parsing_error));
        }
        activity.idle = true;
    }
}
