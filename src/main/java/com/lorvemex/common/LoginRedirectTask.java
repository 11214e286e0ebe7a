/*
 * Runs on the UI thread after a -20 status. It logs out when a token is held, then either clears
 * SessionManager.pending or, when that flag is unset, opens the login screen.
 */
package com.lorvemex.common;

import android.content.Intent;

import com.lorvemex.activity.login.LoginToActivity;
import com.lorvemex.global.BaseApplication;
import com.lorvemex.global.SessionManager;

// 跳转信息
class LoginRedirectTask implements Runnable {
	final HttpPoster poster;

	LoginRedirectTask(HttpPoster p) {
		poster = p;
	}

	@Override
	public void run() {
		if (SessionManager.token != null) {
			SessionManager.getInstance().logout();
		}
		if (SessionManager.pending) {
			SessionManager.pending = false;
		} else {
			Intent intent = new Intent(BaseApplication.appContext,
					LoginToActivity.class);
			// NEW_TASK is required because the activity is started from the application context
			// rather than from an activity.
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			BaseApplication.appContext.startActivity(intent);
		}
	}
}
