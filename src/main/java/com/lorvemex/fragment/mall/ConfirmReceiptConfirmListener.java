package com.lorvemex.fragment.mall;

import android.content.DialogInterface;

import com.lorvemex.R;
import com.lorvemex.common.AppPaths;
import com.lorvemex.common.ToastUtils;
import com.lorvemex.c.network.NetworkMonitor;

/**
 * Confirm button. Offline it only shows a toast and the dialog stays open. Online it needs
 * idle and a non-null orderId, or the dialog also stays open.
 */
class ConfirmReceiptConfirmListener implements DialogInterface.OnClickListener
{
	final ProductOrderDetailActivity activity;
	
	ConfirmReceiptConfirmListener(ProductOrderDetailActivity activity)
	{
		this.activity = activity;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) 
	{
		if (NetworkMonitor.getInstance().isConnected()){
			if(activity.idle&&activity.orderId!=null){
				activity.confirmReceipt();
				dialog.cancel();
			}
		}else{
			ToastUtils.showToast(AppPaths.getString2(R.string.network_error));
		}
		}
}
