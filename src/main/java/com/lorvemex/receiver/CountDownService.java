/*
 * Unbound service that, on creation, hands a CountDownTask to ThreadPoolUtils.runTaskOnThread; the
 * task calls stopSelf once the shared counter runs out.
 */
package com.lorvemex.receiver;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.support.annotation.Nullable;

import com.lorvemex.utils.thread.ThreadPoolUtils;

public class CountDownService extends Service {

	@Nullable
	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		
		ThreadPoolUtils.runTaskOnThread(new CountDownTask(this));

	}

}
