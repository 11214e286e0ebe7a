/*
 * Order confirmation screen that fetches a payment code for the order, shows it as an image in a
 * dialog, and waits for a payment-success broadcast. The order id is read from the activity intent
 * in afterInit and used both in the request and to match broadcasts. Each pay button goes through
 * startPayment, which runs FetchPaymentCodeTask in the background; that task fills payUrl and
 * triggers showWxPayDialog on the UI thread. A matching broadcast closes the code dialog and shows
 * a success dialog whose button finishes the activity.
 */
package com.lorvemex.fragment.join;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.view.View;

import com.lorvemex.R;
import com.lorvemex.common.AppPaths;
import com.lorvemex.common.HttpPoster;
import com.lorvemex.common.ToastUtils;
import com.lorvemex.c.network.NetworkMonitor;
import com.lorvemex.dialog.AppUpdataDialog;
import com.lorvemex.dialog.Loading_view;
import com.lorvemex.dialog.WxPayDialog;
import com.lorvemex.global.BaseFragment;
import com.lorvemex.utils.thread.ThreadPoolUtils;

public  class OrderSurePayFragment extends BaseFragment implements View.OnClickListener {
	@Override
	protected int getLayoutId() {
		return R.layout.fragment_join_order_sure;
	}
	@Override
	public String getPageName() {
		return OrderSurePayFragment.class.getSimpleName();
	} 
	String orderId;
    private SurePaySuccessReceiver surePaySuccessReceiver; 
	//支付二维码dialog
	private WxPayDialog payDialog; 
	Loading_view loadingView;  
	/**
	 * The receiver is registered in afterInit, so the null check covers a fragment destroyed
	 * before that ran.
	 */
	public void onDestroy() {
		if(surePaySuccessReceiver!=null)getActivity().unregisterReceiver(surePaySuccessReceiver);
		super.onDestroy();
	} 
	/**
	 * Set to false by FetchPaymentCodeTask during its request; onClick ignores pay taps until it
	 * is true again, so requests do not overlap.
	 */
	boolean payEnabled = true;
	 HttpPoster httpClient ;
	 String payUrl;
 
	@Override
	protected void initData() {
		rootView.findViewById(R.id.join_order_sure_back_home).setOnClickListener(this);
		rootView.findViewById(R.id.join_order_sure_pay_wxpay).setOnClickListener(this);
		rootView.findViewById(R.id.join_order_sure_pay_alipay).setOnClickListener(this);
	}
	@Override
	protected void initView() {
		loadingView = new Loading_view(getActivity(), R.style.CustomDialog);
	}
	@Override
	protected void afterInit() {
		orderId = getActivity().getIntent().getStringExtra("order_id");
		surePaySuccessReceiver = new SurePaySuccessReceiver();
		IntentFilter filter = new IntentFilter();
		filter.addAction("com.dangrixiu.receiver.SurePaySuccessReceiver");
		// From API 33 the receiver is registered as not exported, so broadcasts from other apps
		// cannot reach it.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
			getActivity().registerReceiver(surePaySuccessReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
		} else {
			getActivity().registerReceiver(surePaySuccessReceiver, filter);
		}
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.join_order_sure_back_home:
				getActivity().finish();
				break;
			case R.id.join_order_sure_pay_wxpay:
				// Both pay buttons share this path and differ only in the pay code string sent to
				// the server.
				if (NetworkMonitor.getInstance().isConnected()) {
					if (payEnabled) {
						startPayment("weixin");
					}
				} else {
					ToastUtils.showToast(AppPaths.getString2(R.string.network_error));
				}
				break;
			case R.id.join_order_sure_pay_alipay:
				if (NetworkMonitor.getInstance().isConnected()) {
					if (payEnabled) {
						startPayment("alipay");
					}
				} else {
					ToastUtils.showToast(AppPaths.getString2(R.string.network_error));
				}
				break;
			default:
				break;
		}
	}
	/**
	 * 支付成功广播
	 */
	private class SurePaySuccessReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			String orderId_tmp = intent.getStringExtra("id");
			// Broadcasts for other orders are ignored; the "id" extra must equal this screen's
			// order id.
			if (orderId.equals(orderId_tmp)) {
				if (payDialog != null && payDialog.isShowing()) {
					payDialog.dismiss();
				}
				showPaySuccessDialog();
			}
		}
	}
	/**
	 * Runs on the UI thread via PayDialogShowTask, after payUrl has been set by the background
	 * request.
	 */
	final void showWxPayDialog() {
		payDialog = new WxPayDialog.Builder(getActivity()).setImageUrl(payUrl)
			.create();
		payDialog.setCanceledOnTouchOutside(true);
		payDialog.setCancelable(true);
		payDialog.show();
	}
	/** 
	 * 支付成功提示
	 */
	private void showPaySuccessDialog() {
		AppUpdataDialog appUpdataDialog = new AppUpdataDialog.Builder(getActivity())
                .setTopText(AppPaths.getString2(R.string.wallet_center_tip01))
				.setMessage(AppPaths.getString2(R.string.join_order_detail_pay_success))
				.setPositiveButton(
						AppPaths.getString2(R.string.dialog_text_sure),
						new PaySuccessDismissListener(this))
				.create();
		// Neither outside touches nor the back key close this dialog, so its button is the way to
		// dismiss it, and that button finishes the activity.
		appUpdataDialog.setCanceledOnTouchOutside(false);
		appUpdataDialog.setCancelable(false);
		appUpdataDialog.show();
	}
	private void startPayment(String payCode) {
		if (httpClient == null)  httpClient = new HttpPoster();
		loadingView.show();
		ThreadPoolUtils.runTaskOnThread(new FetchPaymentCodeTask(this, payCode));
	}
}
