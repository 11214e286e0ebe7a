/*
 * Shows a short toast with the message through the application context, and does nothing for a
 * null message.
 */
package com.lorvemex.common;

import android.widget.Toast;

import com.lorvemex.global.BaseApplication;

final class ToastTask implements Runnable {
	final String msg;

	ToastTask(String m) {
		msg = m;
	}

	@Override
	public void run() {
		if (msg != null) {
			Toast.makeText(BaseApplication.appContext, msg,
					Toast.LENGTH_SHORT).show();
		}
	}
}
