/*
 * Handles taps in the pay-method dialog of the order detail screen. Back just dismisses the
 * dialog. A chosen method starts a payment only when the network is up and activity.idle is true.
 * WeChat also needs its app to be installed.
 */
package com.lorvemex.fragment.mall;

import com.lorvemex.R;
import com.lorvemex.common.AppPaths;
import com.lorvemex.common.ToastUtils;
import com.lorvemex.c.network.NetworkMonitor;
import com.lorvemex.dialog.PayChooseDialog;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * Pay-method dialog for the order detail screen. Choices are ignored offline or while
 * activity.idle is false, as it is during PayRequestTask.
 */
class PayChooseListener implements PayChooseDialog.PayChooseListener
{
	final ProductOrderDetailActivity activity;
	
	PayChooseListener(ProductOrderDetailActivity activity)
	{
		this.activity = activity;
	}
	
	@Override
	public void onBack(PayChooseDialog dialog) 
			
	{
		dialog.dismiss();
	}
	@Override
	public void onPayMethodChosen(PayChooseDialog dialog, String method) 
	{
		if (NetworkMonitor.getInstance().isConnected()) 
		{
			if(activity.idle)
			{
				// Only "appWeixinPay" and "alipayApp" are acted on, and other method strings are
				// ignored. If WeChat is not installed, only a toast is shown: the loading view
				// stays hidden, but wxApi has already been replaced.
				if(method.equals("appWeixinPay"))
				{
					activity.wxApi = WXAPIFactory.createWXAPI(activity, "YOUR_WX_APP_ID");
					if(!activity.wxApi.isWXAppInstalled())
					{
						ToastUtils.showToast(AppPaths.getString2(R.string.order_detail_not_istall_wx));
					}
					else
					{
						activity.wxApi.registerApp("YOUR_WX_APP_ID");
						activity.loadingView.show();
						activity.payWithWeChat(method);
					}
					
				}
				
				// This is a separate if, not an else-if, but one string cannot match both values.
				// The loading view is shown before the payment call, so that call path is left to
				// dismiss it.
				if(method.equals("alipayApp"))
				{
					activity.loadingView.show();
					activity.payWithAlipay(method);
				}
			}
		}
		else
		{
			ToastUtils.showToast(AppPaths.getString2(R.string.network_error));
		}
	}
}
