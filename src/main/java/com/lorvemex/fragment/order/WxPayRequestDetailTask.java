/*
 * Requests a WeChat Pay prepay order for the order shown in OrderDetailActivity, off the UI
 * thread. WxPayRequests builds a PayReq from the server reply. A null result shows a request-error
 * toast, a request without appId shows the text in extData, and otherwise WxPaySendDetailTask
 * hands the request to WeChat on the UI thread. enabled stays false until the loading indicator is
 * dismissed.
 */
package com.lorvemex.fragment.order;

import com.lorvemex.R;
import com.lorvemex.common.AppPaths;
import com.lorvemex.common.ToastUtils;
import com.lorvemex.common.pay.WxPayRequests;
import com.lorvemex.utils.thread.ThreadPoolUtils;
import com.tencent.mm.opensdk.modelpay.PayReq;

import java.util.HashMap;
import java.util.Map;

class WxPayRequestDetailTask implements Runnable {

    final OrderDetailActivity activity;
    final String payType;

    WxPayRequestDetailTask(OrderDetailActivity activity, String payType) {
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

        PayReq req = WxPayRequests.createPrepayRequest(activity.repository, params);
        if (req == null) {
            ToastUtils.showToastOnUiThread(AppPaths.getString2(R.string.dialog_text_pay_request_error));
        } else {
            // A PayReq without appId carries a message in extData, and that message is shown
            // instead of paying.
            if (req.appId == null) {
                ToastUtils.showToastOnUiThread(req.extData);
            } else {
                ThreadPoolUtils.runTaskOnUIThread(new WxPaySendDetailTask(WxPayRequestDetailTask.this, req));
            }
        }

        activity.dismissLoadingOnUi();

        activity.enabled = true;
    }
}
