/*
 * Requests WeChat payment parameters for the order list's pendingOrderId off the UI thread. If
 * they come back with an app id, it posts WeChatPayReqTask to send them to WeChat. A null request,
 * or one without an app id, ends in a toast instead.
 */
package com.lorvemex.fragment.mall;

import com.lorvemex.R;
import com.lorvemex.common.AppPaths;
import com.lorvemex.common.ToastUtils;
import com.lorvemex.common.pay.WxPayRequests;
import com.lorvemex.utils.thread.ThreadPoolUtils;
import com.tencent.mm.opensdk.modelpay.PayReq;

import java.util.HashMap;

class OrderListWeChatPayTask implements Runnable {
   final ProductOrderListActivity activity;
   final String payType;

   OrderListWeChatPayTask(ProductOrderListActivity activity, String payType) {
      this.activity = activity;
      this.payType = payType;
   }

   public void run() {
      this.activity.idle = false;
      HashMap params = new HashMap();
      params.put("pay_radio", this.payType);
      params.put("order_id", this.activity.pendingOrderId);
      // Uses orderRepository as the HTTP client; a null result gets the generic pay-request-error
      // toast.
      PayReq payReq = WxPayRequests.createMallPayRequest(this.activity.orderRepository, params);
      if (payReq == null) {
         ToastUtils.showToastOnUiThread(AppPaths.getString2(R.string.dialog_text_pay_request_error));
      } else if (payReq.appId == null) {
         // without an app id the request carries the server's error message
         ToastUtils.showToastOnUiThread(payReq.extData);
      } else {
         // The loading view closes and idle returns to true right after posting, before WeChat
         // reports any result.
         ThreadPoolUtils.runTaskOnUIThread(new WeChatPayReqTask(this, payReq));
      }

      // Runs on all three outcomes, so idle is restored after each one.
      this.activity.dismissLoadingOnUi();
      this.activity.idle = true;
   }
}
