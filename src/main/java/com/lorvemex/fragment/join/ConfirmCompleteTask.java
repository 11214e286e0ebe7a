/*
 * Worker-thread job that posts the order id to the confirm-complete endpoint with the session
 * token. On success it closes the loading view, opens CenterActivity with the order id, returns
 * RESULT_OK with sendIntent and finishes JoinOrderDetailActivity. On server or parse failure it
 * closes the loading view and shows a toast through the UI thread. canOperate is false while the
 * request runs.
 */
package com.lorvemex.fragment.join;

import android.app.Activity;
import android.content.Intent;

import com.lorvemex.R;
import com.lorvemex.activity.center.CenterActivity;
import com.lorvemex.common.AppPaths;
import com.lorvemex.common.ToastUtils;
import com.lorvemex.global.SessionManager;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

class ConfirmCompleteTask implements Runnable {

    final JoinOrderDetailActivity activity;

    ConfirmCompleteTask(JoinOrderDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // Cleared before the request and set back at the end, so the detail screen can tell that
        // an action is in progress.
        activity.canOperate = false;
        Map<String, String> hashMap = new HashMap<>();
        // A null orderId sends an empty form rather than failing here.
        if (activity.orderId != null) {
            hashMap.put("order_id", activity.orderId);
        }
        com.lorvemex.common.HttpPoster hp = activity.orderTaskHelper;
        hp.setToken(SessionManager.token);
        String result = hp.post(hashMap, "UTF-8", "https://app.repairhub.example/api/engineer/confirm_complete");
        try {
            JSONObject jo = new JSONObject(result);
            // Any status of 0 or above counts as success. A negative status shows the server's msg
            // text.
            if (jo.getInt("status") >= 0) {
                activity.hideLoading();
                Intent intent = new Intent(activity, CenterActivity.class);
                intent.putExtra("id", R.id.join_oorder_detail_sure02);
                intent.putExtra("order_id", activity.orderId);
                activity.startActivity(intent);
                activity.sendIntent.putExtra("complete", "complete");
                activity.sendIntent.putExtra("order_id", activity.orderId);
                // The caller gets sendIntent carrying complete and order_id, and this activity
                // finishes.
                activity.setResult(Activity.RESULT_OK, activity.sendIntent);
                activity.finish();
            } else {
                activity.hideLoading();
                ToastUtils.showToastOnUiThread(jo.getString("msg"));
            }
        } catch (JSONException e) {
            // Parse failures dismiss the loading view just like a server error, and a fixed message
            // is shown instead of msg.
            activity.hideLoading();
            ToastUtils.showToastOnUiThread(AppPaths.getString(R.string.network_parsing_error));
        }
        activity.canOperate = true;
    }

}
