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

class CouponExchangeTask implements Runnable {

    final ScreenFragment owner;

    CouponExchangeTask(ScreenFragment ownerActivity) {
        owner = ownerActivity;
        // Blocked as soon as the task is created, so a second tap cannot pass the check before run.
        owner.requestEnabled = false;
    }

    @Override
    public void run() {
        owner.requestEnabled = false;
        HttpPoster poster = new HttpPoster();
        poster.setToken(SessionManager.token);
        String result = poster.post(null, "UTF-8", "https://wx.shop.example/api/coupon/key_get_conpon");
        try {
            JSONObject json = new JSONObject(result);
            // Zero counts as success along with any positive status; only a negative status takes
            // the msg branch.
            if (json.getInt("status") >= 0) {
                ToastUtils.showToastOnUiThread(AppPaths.getString2(R.string.coupons_exchange_success));
                Intent broadcast = new Intent();
                // The broadcast carries no extras; receivers tell it apart only by this action.
                broadcast.setAction("com.dangrixiu.receiver.HomeFragmentReceiver");
                Activity activity = owner.getActivity();
                // The fragment can be detached before the reply arrives, in which case getActivity
                // returns null and no broadcast is sent.
                if (activity != null) {
                    activity.sendBroadcast(broadcast);
                }
                ThreadPoolUtils.runTaskOnUIThread(new DismissAndNotifyTask(this));
            } else {
                ToastUtils.showToastOnUiThread(json.getString("msg"));
            }
        } catch (JSONException e) {
            ToastUtils.showToastOnUiThread(AppPaths.getString2(R.string.network_parsing_error));
        }
        // Reached after success, a server error or a JSONException alike, so the flag is reset on
        // each of those paths.
        owner.requestEnabled = true;
    }
}
