/*
 * Claims coupons for the current session. It posts the token to the coupon endpoint, shows the
 * result as a toast and, on success, sends the HomeFragmentReceiver broadcast and queues
 * MarkCouponsUsedRunnable on the UI thread. HomeFragment.networkRefreshEnabled stays false from
 * construction until the response has been handled, so GrabOrderClickListener starts no second
 * request in the meantime.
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

class GetCouponRunnable implements Runnable {

    final HomeFragment fragment;

    GetCouponRunnable(HomeFragment fragment){
        this.fragment = fragment;
        // Blocked as soon as the task is created, so a second tap cannot pass the check before run.
        fragment.networkRefreshEnabled = false;
    }

    @Override
    public void run() {
        fragment.networkRefreshEnabled = false;
        HttpPoster postHelper = fragment.userHelper;
        postHelper.setToken(SessionManager.token);
        String data = postHelper.post(null, "UTF-8", "https://wx.shop.example/api/coupon/key_get_conpon");
        try {
            JSONObject jsonObject = new JSONObject(data);
            int responseCode = jsonObject.getInt("status");
            // Any status of zero or more counts as success; a negative status shows the server's
            // msg text instead.
            if (responseCode >= 0) {
                ToastUtils.showToastOnUiThread(AppPaths.getString2(R.string.conpons_get_success));
                Intent intent = new Intent();
                intent.setAction("com.dangrixiu.receiver.HomeFragmentReceiver");
                Activity activity = fragment.getActivity();
                // The broadcast is sent only while the fragment is attached, because getActivity
                // returns null after detach.
                if (activity != null) {
                    activity.sendBroadcast(intent);
                }

                ThreadPoolUtils.runTaskOnUIThread(new MarkCouponsUsedRunnable(this));
            } else {
                ToastUtils.showToastOnUiThread(jsonObject.getString("msg"));
            }
        } catch (JSONException e) {
            ToastUtils.showToastOnUiThread(AppPaths.getString2(R.string.network_parsing_error));
        }
        // The flag is enabled again after a parse error too, because the catch block falls through
        // to here.
        fragment.networkRefreshEnabled = true;
    }
}
