/*
 * Worker-thread job that posts the order id to the order-receiving endpoint with the session
 * token. On success it shows a toast, stores type=grab as the pending result and reloads the order
 * detail. On server or parse failure it closes the loading view and shows a toast. canOperate is
 * false while the request runs and is set back afterwards.
 */
package com.lorvemex.fragment.join;

import android.app.Activity;

import com.lorvemex.R;
import com.lorvemex.common.AppPaths;
import com.lorvemex.common.ToastUtils;
import com.lorvemex.global.SessionManager;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

class OrderReceivingTask implements Runnable {

    final JoinOrderDetailActivity activity;

    OrderReceivingTask(JoinOrderDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.canOperate = false;
        Map<String, String> hashMap = new HashMap<>();
        // A null orderId sends an empty form rather than failing here.
        if (activity.orderId != null) {
            hashMap.put("order_id", activity.orderId);
        }
        com.lorvemex.common.HttpPoster hp = activity.orderTaskHelper;
        hp.setToken(SessionManager.token);
        String result = hp.post(hashMap, "UTF-8", "https://app.repairhub.example/api/engineer/order_receiving");
        try {
            JSONObject jo = new JSONObject(result);
            // On success the detail is reloaded with loadOrderDetail instead of hideLoading,
            // and the activity stays open.
            if (jo.getInt("status") >= 0) {
                ToastUtils.showToastOnUiThread(AppPaths.getString(R.string.join_order_detail_sure_order_success));
                // sendIntent is the same object ConfirmCompleteTask fills, so a later completion
                // adds its extras next to type.
                activity.sendIntent.putExtra("type", "grab");
                // RESULT_OK with type=grab is set now but only delivered when the activity
                // later finishes.
                activity.setResult(Activity.RESULT_OK, activity.sendIntent);
                activity.loadOrderDetail();
            } else {
                activity.hideLoading();
                ToastUtils.showToastOnUiThread(jo.getString("msg"));
            }
        } catch (JSONException e) {
            activity.hideLoading();
            ToastUtils.showToastOnUiThread(AppPaths.getString(R.string.network_parsing_error));
        }
        activity.canOperate = true;
    }

}
