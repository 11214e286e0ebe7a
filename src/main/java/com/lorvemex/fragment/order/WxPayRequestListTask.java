/*
 * Requests a WeChat Pay prepay order for the order that OrderListActivity holds in pendingOrderId,
 * off the UI thread. A null PayReq shows a request-error toast, and a PayReq without appId shows
 * its extData text. A complete PayReq goes to WxPaySendListTask on the UI thread, which hands it
 * to WeChat. loadEnabled stays false for the whole run.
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

class WxPayRequestListTask implements Runnable {

    final OrderListActivity activity;
    final String payType;

    WxPayRequestListTask(OrderListActivity activity, String payType) {
        this.activity = activity;
        this.payType = payType;
    }

    @Override
    public void run() {
        activity.loadEnabled = false;

        Map<String, String> params = new HashMap<String, String>();
        params.put("pay_radio", payType);
        // The order id is not a constructor argument here, so the activity must set pendingOrderId
        // before this task runs.
        params.put("order_id", activity.pendingOrderId);
        if (activity.couponId != null) {
            params.put("coupon_id", activity.couponId);
        }

        PayReq req = WxPayRequests.createPrepayRequest(activity.orderApi, params);
        if (req == null) {
            ToastUtils.showToastOnUiThread(AppPaths.getString2(R.string.dialog_text_pay_request_error));
        } else {
            if (req.appId == null) {
                ToastUtils.showToastOnUiThread(req.extData);
            } else {
                ThreadPoolUtils.runTaskOnUIThread(new WxPaySendListTask(WxPayRequestListTask.this, req));
            }
        }

        activity.dismissLoadingOnUi();
        activity.loadEnabled = true;
    }
}
