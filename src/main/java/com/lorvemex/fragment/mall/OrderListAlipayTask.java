/*
 * Pays the activity's pendingOrderId with Alipay from the order list. It asks the shop API for
 * signed order info and hands that string to the Alipay SDK. It then posts
 * OrderListAlipaySuccessTask on success or shows a pay-error toast otherwise.
 */
package com.lorvemex.fragment.mall;

import android.text.TextUtils;

import com.alipay.sdk.app.PayTask;
import com.lorvemex.R;
import com.lorvemex.common.AppPaths;
import com.lorvemex.common.ToastUtils;
import com.lorvemex.common.pay.AlipayResult;
import com.lorvemex.global.SessionManager;
import com.lorvemex.utils.thread.ThreadPoolUtils;

import java.util.HashMap;
import java.util.Map;

class OrderListAlipayTask implements Runnable {
    final ProductOrderListActivity activity;
    final String payType;

    OrderListAlipayTask(ProductOrderListActivity activity, String payType) {
        this.activity = activity;
        this.payType = payType;
    }

    @Override
    public void run() {
        // Cleared first, so OrderListPayChooseListener ignores new pay choices until this run
        // ends.
        activity.idle = false;
        Map params = new HashMap();
        params.put("pay_radio", payType);
        params.put("order_id", activity.pendingOrderId);
        activity.orderRepository.setToken(SessionManager.token);
        String response = activity.orderRepository.post(params, "UTF-8", "https://api.shop.example/api/pay/mall_pay");

        PayTask payTask = new PayTask(activity);
        // payV2 blocks until the Alipay flow returns, so this must stay off the UI thread; true
        // lets the SDK show its own loading view.
        Map result = payTask.payV2(response, true);
        AlipayResult alipayResult = new AlipayResult(result);
        alipayResult.parse();

        // "9000" is Alipay's status for a successful payment
        if (TextUtils.equals(alipayResult.getResultStatus(), "9000")) {
            ThreadPoolUtils.runTaskOnUIThread(new OrderListAlipaySuccessTask(this));
        } else {
            ToastUtils.showToastOnUiThread(AppPaths.getString2(R.string.dialog_text_pay_error));
        }

        // Closes the loading view that OrderListPayChooseListener showed before starting this
        // task.
        activity.dismissLoadingOnUi();
        // idle is restored on both outcomes, so pay choices work again.
        activity.idle = true;
    }
}
