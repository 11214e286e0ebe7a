package com.lorvemex.fragment.join;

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
        // canOperate stays false until the end of run(), across the whole blocking request.
        activity.canOperate = false;
        Map<String, String> hashMap = new HashMap<>();
        if (activity.orderId != null) {
            hashMap.put("order_id", activity.orderId);
        }
        com.lorvemex.common.HttpPoster hp = activity.orderTaskHelper;
        hp.setToken(SessionManager.token);
        String result = hp.post(hashMap, "UTF-8", "https://app.repairhub.example/api/engineer/order_receiving");
        try {
            JSONObject jo = new JSONObject(result);
            // On success the detail is reloaded with loadOrderDetail instead of refreshOnUiThread,
            // and the activity stays open.
            if (jo.getInt("status") >= 0) {
                ToastUtils.showToastOnUiThread(AppPaths.getString(R.string.join_order_detail_sure_order_success));
                activity.sendIntent.putExtra("type", "grab");
                // RESULT_OK (-1) with type=grab is set now but only delivered when the activity
                // later finishes.
                activity.setResult(-1, activity.sendIntent);
                activity.loadOrderDetail();
            } else {
                activity.refreshOnUiThread();
                ToastUtils.showToastOnUiThread(jo.getString("msg"));
            }
        } catch (JSONException e) {
            activity.refreshOnUiThread();
            ToastUtils.showToastOnUiThread(AppPaths.getString(R.string.network_parsing_error));
        }
        activity.canOperate = true;
    }

}
