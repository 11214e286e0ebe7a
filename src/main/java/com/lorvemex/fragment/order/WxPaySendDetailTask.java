package com.lorvemex.fragment.order;

import com.lorvemex.global.BaseApplication;
import com.tencent.mm.opensdk.modelpay.PayReq;

/**
 * Runs on the UI thread. It sets wxPayOrigin to 2, where the list variant uses 1, before handing the
 * request to wxApi.
 */
class WxPaySendDetailTask implements Runnable {

    final WxPayRequestDetailTask payTask;
    final PayReq payReq;

    WxPaySendDetailTask(WxPayRequestDetailTask task, PayReq req) {
        this.payTask = task;
        this.payReq = req;
    }

    @Override
    public void run() {
        BaseApplication.wxPayOrigin = 2;
        payTask.activity.wxApi.sendReq(payReq);
    }
}
