package com.lorvemex.activity.web;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

/**
 * Opens the shop app's link (openapp.jdmobile://, tbopen://, tmall://) in that app, then closes
 * the dialog.
 */
class AppOpenClickListener implements DialogInterface.OnClickListener {

	final WebViewActivity activity;
	final String url;

	AppOpenClickListener(WebViewActivity activity, String url) {
		this.activity = activity;
		this.url = url;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
		dialog.cancel();
	}
}
