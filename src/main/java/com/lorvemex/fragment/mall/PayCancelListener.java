/*
 * Cancels the dialog this button belongs to, whatever button index is passed; no order state is
 * changed.
 */
package com.lorvemex.fragment.mall;

import android.content.DialogInterface;

class PayCancelListener implements DialogInterface.OnClickListener
{
	final ProductOrderDetailActivity activity;
	
	PayCancelListener(ProductOrderDetailActivity activity)
	{
		this.activity = activity;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) 
	{
		dialog.cancel();
	}
}
