/*
 * On the UI thread, sets the shared wxPayOrigin to 3 and sends the payment request through the
 * activity's WeChat API; the order-list path sets 4 instead.
 */
package com.lorvemex.fragment.mall;

import com.lorvemex.global.BaseApplication;
import com.tencent.mm.opensdk.modelpay.PayReq;

class PlaceOrderWeChatSendTask implements Runnable {
   final PlaceOrderWeChatPayTask task;
   final PayReq payReq;

   PlaceOrderWeChatSendTask(PlaceOrderWeChatPayTask task, PayReq payReq) {
      this.task = task;
      this.payReq = payReq;
   }

   public void run() {
      BaseApplication.wxPayOrigin = 3;
      this.task.activity.wxApi.sendReq(this.payReq);
   }
}
