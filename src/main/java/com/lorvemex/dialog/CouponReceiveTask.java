/*
 * Claims one coupon over HTTP. run posts the coupon id with the session token. A non-negative
 * status shows a success toast, sends a broadcast and queues CouponReceivedRefresher on the UI
 * thread to relabel the buttons. A negative status shows the server's msg, and unparseable JSON
 * shows a parsing-error toast. The builder's enabled flag stays false from construction until run
 * finishes, and the obtain listeners check that flag before starting another claim.
 */
package com.lorvemex.dialog;

import android.content.Intent;
import android.widget.TextView;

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

class CouponReceiveTask implements Runnable {
    final ConponsDialog.Builder builder;
    final int index;
    final TextView button;

    CouponReceiveTask(ConponsDialog.Builder builder, int index, TextView button) {
        this.builder = builder;
        this.index = index;
        this.button = button;
        // Blocked as soon as the task is created, so a second tap cannot pass the check before run.
        builder.enabled = false;
    }

    @Override
    public void run() {
        builder.enabled = false;
        Map<String, String> params = new HashMap<>();
        params.put("cid", builder.coupons.get(index).getId());
        HttpPoster client = builder.networkClient;
        // The shared client is given the current session token before each post.
        client.setToken(SessionManager.token);
        String json = client.post(params, "UTF-8", "https://shop.example/api/coupon/click_receive_coupon");
        try {
            JSONObject root = new JSONObject(json);
            int status = root.getInt("status");
            // Zero counts as success: status 0 or 1 leads to the refresh, while status -1 shows
            // msg.
            if (status >= 0) {
                ToastUtils.showToastOnUiThread(AppPaths.getString2(R.string.conpons_get_success));
                Intent it = new Intent();
                it.setAction("com.dangrixiu.receiver.HomeFragmentReceiver");
                builder.context.sendBroadcast(it);
                ThreadPoolUtils.runTaskOnUIThread(new CouponReceivedRefresher(this));
            } else {
                String msg = root.getString("msg");
                ToastUtils.showToastOnUiThread(msg);
            }
        } catch (JSONException e) {
            ToastUtils.showToastOnUiThread(AppPaths.getString2(R.string.network_parsing_error));
        }
        // Reached after a success, a server error or a parse error, so the obtain listeners work
        // again afterwards.
        builder.enabled = true;
    }
}
