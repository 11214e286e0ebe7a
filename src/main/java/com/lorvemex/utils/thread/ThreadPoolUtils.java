package com.lorvemex.utils.thread;

import android.os.Handler;
import android.os.Looper;
import android.view.View;

/**
 * 线程工具: background work runs on one shared pool, UI work is posted to the main looper.
 */
public class ThreadPoolUtils {

	private static final ThreadPoolProxy pool = new ThreadPoolProxy(3, 5, 60);

	public static void runTaskOnThread(Runnable task) {
		pool.execute(task);
	}

	public static void runTaskOnUIThread(Runnable task) {
		new Handler(Looper.getMainLooper()).post(task);
	}

	/** Sets the view's clickable state on the main looper, for work that runs on the pool. */
	public static void setClickableOnUIThread(final View view, final boolean clickable) {
		runTaskOnUIThread(new Runnable() {
			@Override
			public void run() {
				view.setClickable(clickable);
			}
		});
	}
}
