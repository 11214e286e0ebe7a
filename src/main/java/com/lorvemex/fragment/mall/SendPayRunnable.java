package com.lorvemex.fragment.mall;

import com.lorvemex.global.BaseApplication;
import com.tencent.mm.opensdk.modelpay.PayReq;

/**
 * Runs on the UI thread. It sets wxPayOrigin to 5 before handing the request to WeChat.
 */
class SendPayRunnable implements Runnable {
	final PayReq payRequest;
	final PayRequestTask task;

	SendPayRunnable(PayRequestTask task, PayReq payRequest) {
		this.task = task;
		this.payRequest = payRequest;
	}

	@Override
	public void run() {
		BaseApplication.wxPayOrigin = 5;
		task.activity.wxApi.sendReq(this.payRequest);
	}
}
