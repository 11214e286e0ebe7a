/*
 * showToastOnUiThread can be called from any thread because it posts a ToastTask; showToast shows
 * the toast directly and belongs on the UI thread.
 */
package com.lorvemex.common;

import android.widget.Toast;

import com.lorvemex.global.BaseApplication;
import com.lorvemex.utils.thread.ThreadPoolUtils;

// 弹出提示
public class ToastUtils {
	public static void showToastOnUiThread(final String msg) {
		ThreadPoolUtils.runTaskOnUIThread(new ToastTask(msg));
	}

	public static void showToast(String msg) {
		if (msg != null) {
			Toast.makeText(BaseApplication.appContext, msg,
					Toast.LENGTH_SHORT).show();
		}
	}
}
