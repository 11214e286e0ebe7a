package com.lorvemex.fragment.mall;

import com.lorvemex.R;
import com.lorvemex.common.AppPaths;
import com.lorvemex.common.ToastUtils;
import com.lorvemex.common.pay.WxPayRequests;
import com.lorvemex.utils.thread.ThreadPoolUtils;
import com.tencent.mm.opensdk.modelpay.PayReq;

import java.util.HashMap;
import java.util.Map;

/**
 * Worker-thread task that builds the WeChat pay request for the order. idle stays false
 * while it runs, so the pay listeners ignore taps in the meantime.
 */
class PayRequestTask implements Runnable {
	final String payType;
	final ProductOrderDetailActivity activity;

	PayRequestTask(ProductOrderDetailActivity activity, String payType) {
		this.activity = activity;
		this.payType = payType;
	}

	@Override
	public void run() {
		activity.idle = false;
		Map<String, String> payParams = new HashMap<>();
		payParams.put("pay_radio", this.payType);
		payParams.put("order_id", activity.orderId);
		// 准备下单
		PayReq request = WxPayRequests.createMallPayRequest(
				activity.dataRepository, payParams);
		// A null request means the call failed. A request without appId carries its error text in
		// extData.
		if (null == request) {
			ToastUtils
					.showToastOnUiThread(AppPaths
							.getString2(R.string.dialog_text_pay_request_error));
		} else {
			if (null == request.appId) {
				ToastUtils.showToastOnUiThread(request.extData);
			} else {
				ThreadPoolUtils.runTaskOnUIThread(new SendPayRunnable(this, request));
			}
		}
		// dismissLoadingOnUi runs on every path, before idle is restored.
		activity.dismissLoadingOnUi();
		activity.idle = true;
	}
}
