/*
 * Sends one POST, carrying the session token, that redeems coupons, then reports the outcome
 * through UI-thread toasts. A status of zero or above counts as success. It then broadcasts an
 * intent for the home screen receiver and hands DismissAndNotifyTask2 to the UI thread to close
 * the coupon dialog. The fragment's canRequest flag is shared with GrabOrderDialogListener, which
 * only calls openCouponsOrLogin while it is true.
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

class CouponExchangeTask2 implements Runnable {
    final GrabOrderFragment fragment;

    CouponExchangeTask2(GrabOrderFragment fragment) {
        this.fragment = fragment;
        // Blocked as soon as the task is created, so a second tap cannot pass the check before run.
        fragment.canRequest = false;
    }

    @Override
    public void run() {

        fragment.canRequest = false;

        HttpPoster httpPoster = new HttpPoster();

        httpPoster.setToken(SessionManager.token);

        String result = httpPoster.post(null, "UTF-8", "https://shop.example/api/coupon/key_get_conpon");

        try {
            JSONObject json = new JSONObject(result);
            int status = json.getInt("status");
            // Zero or any positive status is success, e.g. 0 or 1; a negative status shows the
            // server's msg text instead.
            if (status >= 0) {
                ToastUtils.showToastOnUiThread(AppPaths.getString2(R.string.coupons_exchange_success));
                Intent intent = new Intent();
                intent.setAction("com.dangrixiu.receiver.HomeFragmentReceiver");
                Activity activity = fragment.getActivity();
                if (activity != null) {
                    activity.sendBroadcast(intent);
                }
                // Dismissing the dialog and updating the coupon list go through the UI-thread
                // helper rather than running in this method.
                ThreadPoolUtils.runTaskOnUIThread(new DismissAndNotifyTask2(this));
            } else {
                ToastUtils.showToastOnUiThread(json.getString("msg"));
            }
        } catch (JSONException e) {
            // A non-JSON reply, or one missing the status or msg key, ends here.
            ToastUtils.showToastOnUiThread(AppPaths.getString2(R.string.network_parsing_error));
        }

        // Requests reopen after success, server refusal or a parse error, so the user can try
        // again.
        fragment.canRequest = true;
    }
}
