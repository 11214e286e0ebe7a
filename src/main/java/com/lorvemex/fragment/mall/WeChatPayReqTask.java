/*
 * Posted to the UI thread by OrderListWeChatPayTask; sets wxPayOrigin to 4, unlike 3 on the
 * place-order path, and sends the request through the activity's WeChat API.
 */
package com.lorvemex.fragment.mall;

import com.lorvemex.global.BaseApplication;
import com.tencent.mm.opensdk.modelpay.PayReq;

class WeChatPayReqTask implements Runnable {
   final OrderListWeChatPayTask task;
   final PayReq payReq;

   WeChatPayReqTask(OrderListWeChatPayTask task, PayReq payReq) {
      this.task = task;
      this.payReq = payReq;
   }

   public void run() {
      BaseApplication.wxPayOrigin = 4;
      this.task.activity.wxApi.sendReq(this.payReq);
   }
}
