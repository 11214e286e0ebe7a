/*
 * Requests WeChat payment parameters for the place-order screen's orderId through the activity's
 * httpClient. When a request with an app id comes back, it posts PlaceOrderWeChatSendTask to send
 * it to WeChat. addressEditable stays false while this runs.
 */
package com.lorvemex.fragment.mall;

import com.lorvemex.R;
import com.lorvemex.common.AppPaths;
import com.lorvemex.common.ToastUtils;
import com.lorvemex.common.pay.WxPayRequests;
import com.lorvemex.utils.thread.ThreadPoolUtils;
import com.tencent.mm.opensdk.modelpay.PayReq;

import java.util.HashMap;
import java.util.Map;

class PlaceOrderWeChatPayTask implements Runnable {
    final PlaceOrderActivity activity;
    final String payType;

    PlaceOrderWeChatPayTask(PlaceOrderActivity activity, String payType) {
        this.activity = activity;
        this.payType = payType;
    }

    @Override
    public void run() {
        activity.addressEditable = false;
        Map params = new HashMap();
        params.put("pay_radio", payType);
        params.put("order_id", activity.orderId);
        PayReq payReq = WxPayRequests.createMallPayRequest(activity.httpClient, params);

        if (payReq == null) {
            // A null request gets the generic pay-request-error toast.
            ToastUtils.showToastOnUiThread(AppPaths.getString2(R.string.dialog_text_pay_request_error));
        } else if (payReq.appId == null) {
            // without an app id the request carries the server's error message
            ToastUtils.showToastOnUiThread(payReq.extData);
        } else {
            ThreadPoolUtils.runTaskOnUIThread(new PlaceOrderWeChatSendTask(this, payReq));
        }

        // Runs on all three outcomes, right after posting, before WeChat reports any result.
        activity.dismissLoadingOnUi();
        activity.addressEditable = true;
    }
}
