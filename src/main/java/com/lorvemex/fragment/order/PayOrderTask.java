/*
 * Requests a signed payment order for pendingOrderId and runs it through the Alipay SDK on a
 * worker thread, since PayTask.payV2 blocks until the payment flow returns. A resultStatus of
 * "9000" posts PaySuccessTask to the UI thread, and any other status shows a failure toast.
 * loadEnabled is false during the run, which makes the list's refresh and load-more listeners skip
 * their loads.
 */
package com.lorvemex.fragment.order;

import android.text.TextUtils;
import android.util.Log;

import com.alipay.sdk.app.PayTask;
import com.lorvemex.R;
import com.lorvemex.common.AppPaths;
import com.lorvemex.common.ToastUtils;
import com.lorvemex.common.pay.AlipayResult;
import com.lorvemex.global.SessionManager;
import com.lorvemex.utils.thread.ThreadPoolUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * 支付订单任务
 */
class PayOrderTask implements Runnable {
    final OrderListActivity activity;
    final String payType;

    PayOrderTask(OrderListActivity activity, String payType) {
        this.activity = activity;
        this.payType = payType;
    }

    @Override
    public void run() {
        activity.loadEnabled = false;
        Map<String, String> params = new HashMap<>();
        params.put("pay_radio", payType);
        params.put("order_id", activity.pendingOrderId);
        // coupon_id is sent only when a coupon has been chosen.
        if (activity.couponId != null) {
            params.put("coupon_id", activity.couponId);
        }
        // 添加token并发送请求
        activity.orderApi.setToken(SessionManager.token);
        String response = activity.orderApi.post(params, "UTF-8",
                "https://api.repairshop.example/api/pay/new_pay");
        // 调用支付宝支付
        PayTask payTask = new PayTask(activity);
        // The server response is handed to the SDK unchanged as the order string.
        Map<String, String> payResult = payTask.payV2(response, true);
        Log.d("123123", payResult.toString());
        AlipayResult aliPayResult = new AlipayResult(payResult);
        aliPayResult.parse();
        // 支付成功
        if (TextUtils.equals(aliPayResult.getResultStatus(), "9000")) {
            // 处理支付成功显示
            ThreadPoolUtils.runTaskOnUIThread(new PaySuccessTask(PayOrderTask.this));
        } else {
            // 支付失败
            ToastUtils.showToastOnUiThread(AppPaths.getString2(R.string.dialog_text_pay_error));
        }
        // The loading dialog is dismissed after both success and failure.
        activity.dismissLoadingOnUi();
        activity.loadEnabled = true;
    }
}
