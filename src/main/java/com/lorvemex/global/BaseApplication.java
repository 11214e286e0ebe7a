package com.lorvemex.global;

import android.app.Application;
import android.content.Context;

import io.realm.Realm;

/**
 * 应用入口: keeps the application Context and the values shared across screens, and opens the
 * Realm store and the saved session before the first screen reads them.
 */
public class BaseApplication extends Application {

	public static Context appContext;
	/** Latitude of the last location fix, as text. */
	public static String latitude;
	/** Longitude of the last location fix, as text. */
	public static String longitude;
	/** Which screen started the last WeChat payment (1..5), read by WXPayEntryActivity. */
	public static int wxPayOrigin;

	@Override
	public void onCreate() {
		super.onCreate();
		appContext = getApplicationContext();
		Realm.init(this);
		SessionManager.getInstance().init(this);
	}
}
