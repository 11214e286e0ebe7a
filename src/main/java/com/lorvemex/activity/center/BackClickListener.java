/*
 * Closes the image viewer by finishing the ImageActivity it holds when its view is clicked.
 */
package com.lorvemex.activity.center;

import android.view.View;

class BackClickListener implements View.OnClickListener {
	final ImageActivity activity;

	BackClickListener(ImageActivity imageActivity) {
		this.activity = imageActivity;
	}

	public void onClick(View v) {
		activity.finish();
	}
}
