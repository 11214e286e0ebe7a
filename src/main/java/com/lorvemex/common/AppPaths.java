/*
 * Static state and paths shared across the app: flags other classes read and write, fixed
 * locations for the update package and picture files, and helpers for string resources and dp
 * conversion. The resource helpers read BaseApplication.appContext, so they work only once that
 * context is set.
 */
package com.lorvemex.common;

import android.content.Context;
import android.content.res.Resources;
import android.os.Environment;

import com.lorvemex.global.BaseApplication;

import java.io.File;

public class AppPaths {

	public static String codeSentToPhone = null;
	public static int counter = 0;
	/**
	 * ApkDownloader sets this true while it writes bytes and false when the loop ends or fails.
	 */
	public static boolean isDownloading = false;

	public static final String drxDirPath = Environment
			.getExternalStorageDirectory()
			+ "/" + "drx" + "/";
	/**
	 * This is the same file ApkDownloader opens as drxDirectory plus "update#4.apk", so its
	 * existence and length check matches the file it writes.
	 */
	public static String apkPath = Environment.getExternalStorageDirectory()
			.getAbsolutePath() + "/" + "drx" + "/" + "update#4.apk";

	public static File drxDirectory = new File(Environment
			.getExternalStorageDirectory().getAbsolutePath()
			+ "/" + "drx");

	public static String getStringWithArg(int resId, String arg) {
		return BaseApplication.appContext.getResources().getString(resId, arg);
	}

	public static String getString(int type) {
		return getString2(type);
	}

	public static String getString2(int type) {
		return BaseApplication.appContext.getResources().getString(type);
	}

	public static File getPic3File(Context context) {
		return new File(context.getFilesDir(), "pic3.jpg");
	}
	public static File getPic4File(Context context) {
		return new File(context.getFilesDir(), "pic4.jpg");
	}

	/**
	 * The result is truncated toward zero: 10 dp at density 2.75 is 27.5, which returns 27.
	 */
	public static int dpToPx(int dp) {
		return (int) (dp * Resources.getSystem().getDisplayMetrics().density);
	}

	public static File getPic2File(Context context) {
		return new File(context.getFilesDir(), "pic2.jpg");
	}

	public static File getPic1File(Context context) {
		return new File(context.getFilesDir(), "pic1.jpg");
	}

	/**
	 * The prefix goes directly before "pic.jpg", so prefix "a" gives "apic.jpg" in the app's
	 * private files directory.
	 */
	public static File getPicFile(Context context, String prefix) {
		return new File(context.getFilesDir(), prefix + "pic.jpg");
	}
}
