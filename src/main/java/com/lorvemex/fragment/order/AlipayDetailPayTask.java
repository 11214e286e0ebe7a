/*
 * Pays for the order shown in OrderDetailActivity through Alipay, and must run off the UI thread
 * because both the server post and PayTask.payV2 block. The server's reply to the pay request is
 * handed unchanged to the SDK as the order string, and the SDK's result map is parsed by
 * AlipayResult. The activity's enabled flag stays false for the whole run.
 */
package com.lorvemex.fragment.order;

import android.text.TextUtils;

import com.alipay.sdk.app.PayTask;
import com.lorvemex.R;
import com.lorvemex.common.AppPaths;
import com.lorvemex.common.HttpPoster;
import com.lorvemex.common.ToastUtils;
import com.lorvemex.common.pay.AlipayResult;
import com.lorvemex.global.SessionManager;
import com.lorvemex.utils.thread.ThreadPoolUtils;

import java.util.HashMap;
import java.util.Map;

class AlipayDetailPayTask implements Runnable {
    
    final OrderDetailActivity activity;
    final String payType;

    AlipayDetailPayTask(OrderDetailActivity activity, String payType) {
        this.activity = activity;
        this.payType = payType;
    }

    @Override
    public void run() {

        activity.enabled = false;

        Map<String, String> params = new HashMap<String, String>();
        params.put("pay_radio", payType);
        params.put("order_id", activity.orderId);
        if (activity.couponId != null) {
            params.put("coupon_id", activity.couponId);
        }
        HttpPoster repository = activity.repository;
        repository.setToken(SessionManager.token);
        String res = repository.post(params, "UTF-8", "https://shop.example/api/pay/new_pay");
        PayTask shopPayTask = new PayTask(activity);
        // The second argument asks the SDK to show its loading UI, and payV2 returns only once the
        // payment flow has ended.
        Map<String, String> result = shopPayTask.payV2(res, true);
        AlipayResult payResult = new AlipayResult(result);
        payResult.parse();

        String payStatus = payResult.getResultStatus();

        // Only "9000" counts as success. The success task is posted to the UI thread because it
        // touches dialogs and views, while the loading dismissal below runs after either branch.
        if (TextUtils.equals(payStatus, "9000")) {

            ThreadPoolUtils.runTaskOnUIThread(new AlipaySuccessDetailTask(AlipayDetailPayTask.this));
        } else {
            ToastUtils.showToastOnUiThread(AppPaths.getString2(R.string.dialog_text_pay_error));
        }

        activity.dismissLoadingOnUi();

        activity.enabled = true;
    }
}
