/*
 * Click listener that finishes the Activity it was given; the stored context must be an Activity
 * or the cast throws ClassCastException.
 */
package com.lorvemex.view.baseitem;

import android.app.Activity;
import android.content.Context;
import android.view.View;

class BackButtonListener implements View.OnClickListener {
	final TitleBarItem item;
	final Context context;

	BackButtonListener(TitleBarItem item, Context context) {
		this.item = item;
		this.context = context;
	}

	@Override
	public void onClick(View v) {
		Activity ctx = (Activity) this.context;
		ctx.finish();
	}
}
