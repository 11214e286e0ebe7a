/*
 * Claims the coupons for the current session with one request made off the UI thread. When the
 * status is zero or more, it shows a success toast, sends the home-fragment receiver broadcast if
 * the fragment still has an activity, and posts MarkCouponsReceivedTask to close the dialog and
 * mark every coupon received. Otherwise it shows the server's msg, or a parse-error text when the
 * JSON is unreadable. canRequest is cleared in the constructor and again in run, and is set back
 * to true only at the end.
 */
package com.lorvemex.mall.home;

import android.app.Activity;
import android.content.Intent;

import com.lorvemex.R;
import com.lorvemex.common.AppPaths;
import com.lorvemex.common.HttpPoster;
import com.lorvemex.common.ToastUtils;
import com.lorvemex.global.SessionManager;
import com.lorvemex.utils.thread.ThreadPoolUtils;

import org.json.JSONException;
import org.json.JSONObject;

class CouponGrabTask implements Runnable {
    final CouponScreenFragment fragment;

    CouponGrabTask(CouponScreenFragment couponScreenFragment) {
        this.fragment = couponScreenFragment;
        // Blocked as soon as the task is created, so a second tap cannot pass the check before run.
        this.fragment.canRequest = false;
    }

    public void run() {
        this.fragment.canRequest = false;
        HttpPoster poster = new HttpPoster();
        poster.setToken(SessionManager.token);
        String response = poster.post(null, "UTF-8", "https://wx.fixservice.example/api/coupon/key_get_conpon");
        try {
            JSONObject json = new JSONObject(response);
            if (json.getInt("status") >= 0) {
                ToastUtils.showToastOnUiThread(AppPaths.getString2(R.string.memory_grab_order_receive_success));
                Intent intent = new Intent();
                intent.setAction("com.dangrixiu.receiver.HomeFragmentReceiver");
                Activity activity = this.fragment.getActivity();
                // getActivity returns null once the fragment is detached; the broadcast is then
                // skipped, but the UI update below still runs.
                if (activity != null) {
                    activity.sendBroadcast(intent);
                }
                ThreadPoolUtils.runTaskOnUIThread(new MarkCouponsReceivedTask(this));
            } else {
                ToastUtils.showToastOnUiThread(json.getString("msg"));
            }
        } catch (JSONException e) {
            ToastUtils.showToastOnUiThread(AppPaths.getString2(R.string.network_parsing_error));
        }
        // Reset after both a success and a failure, so that GrabOrderConfirmListener accepts the
        // next tap.
        this.fragment.canRequest = true;
    }
}
