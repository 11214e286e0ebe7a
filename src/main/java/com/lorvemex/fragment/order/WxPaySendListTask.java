package com.lorvemex.fragment.order;

import com.lorvemex.global.BaseApplication;
import com.tencent.mm.opensdk.modelpay.PayReq;

class WxPaySendListTask implements Runnable {

    final WxPayRequestListTask payTask;
    final PayReq payReq;

    WxPaySendListTask(WxPayRequestListTask task, PayReq req) {
        this.payTask = task;
        this.payReq = req;
    }

    @Override
    public void run() {
        // Runs on the UI thread. It sets wxPayOrigin to 1, where the detail variant uses 2, before
        // handing the request to wxApi.
        BaseApplication.wxPayOrigin = 1;
        payTask.activity.wxApi.sendReq(payReq);
    }
}
