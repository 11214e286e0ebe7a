/*
 * Negative-button handler for the app-open dialog built in WebViewActivity: a click only cancels
 * the dialog it is attached to.
 */
package com.lorvemex.activity.web;

import android.content.DialogInterface;

class CancelClickListener implements DialogInterface.OnClickListener {

	final WebViewActivity activity;

	CancelClickListener(WebViewActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.cancel();
	}
}
