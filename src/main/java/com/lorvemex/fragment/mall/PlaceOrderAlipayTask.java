/*
 * Pays the submitted order, activity.orderId, with Alipay from the place-order screen. It fetches
 * signed order info from the shop API and runs the Alipay SDK. It then posts
 * PlaceOrderAlipaySuccessTask or shows a pay-error toast.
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

class PlaceOrderAlipayTask implements Runnable {
    final PlaceOrderActivity activity;
    final String payType;

    PlaceOrderAlipayTask(PlaceOrderActivity activity, String payType) {
        this.activity = activity;
        this.payType = payType;
    }

    @Override
    public void run() {
        // addressEditable serves as the busy flag here; PlaceOrderPayChooseListener ignores
        // choices while it is false.
        activity.addressEditable = false;
        Map params = new HashMap();
        params.put("pay_radio", payType);
        params.put("order_id", activity.orderId);
        activity.httpClient.setToken(SessionManager.token);
        String response = activity.httpClient.post(params, "UTF-8", "https://api.shop.example/api/pay/mall_pay");

        PayTask payTask = new PayTask(activity);
        // payV2 blocks until the Alipay flow returns, so this must run off the UI thread; true
        // lets the SDK show its own loading view.
        Map result = payTask.payV2(response, true);
        AlipayResult alipayResult = new AlipayResult(result);
        alipayResult.parse();

        // "9000" is Alipay's status for a successful payment
        if (TextUtils.equals(alipayResult.getResultStatus(), "9000")) {
            ThreadPoolUtils.runTaskOnUIThread(new PlaceOrderAlipaySuccessTask(this));
        } else {
            ToastUtils.showToastOnUiThread(AppPaths.getString2(R.string.dialog_text_pay_error));
        }

        activity.dismissLoadingOnUi();
        // Reset on both outcomes, so payment can be tried again after a failure.
        activity.addressEditable = true;
    }
}
