/*
 * Runs on the UI thread after a verification code was sent: it shows a toast, disables the obtain
 * button and sets the shared AppPaths.counter to 60 as the label. It also starts CountDownService
 * and posts the first countdown message to the activity's countdownHandler.
 */
package com.lorvemex.fragment.join;

import android.content.Intent;

import com.lorvemex.R;
import com.lorvemex.common.AppPaths;
import com.lorvemex.common.ToastUtils;
import com.lorvemex.receiver.CountDownService;

/**
 * 发送验证码成功处理子任务 – runTaskOnUIThread 回调
 */
class SendCodeSuccessTask implements Runnable {
	private final SendValidateCodeTask sendTask;

	SendCodeSuccessTask(SendValidateCodeTask sendTask) {
		this.sendTask = sendTask;
	}

	@Override
	public void run() {
		ToastUtils.showToast(AppPaths.getString2(R.string.code_send_success));
		sendTask.activity.obtainButton.setClickable(false);
		// The countdown handler reads this shared static counter, so setting it here restarts the
		// countdown at 60.
		AppPaths.counter = 60;
		sendTask.activity.obtainButton.setText(AppPaths.counter + AppPaths.getString2(R.string.address_add_code_again));
		sendTask.activity.startService(new Intent(sendTask.activity, CountDownService.class));
		// 当handler不为null的时候继续执行计时器逻辑
		if (sendTask.activity.countdownHandler != null) {
			// Sent after 998 ms rather than 1000, so the first tick comes slightly early.
			sendTask.activity.countdownHandler.sendEmptyMessageDelayed(sendTask.activity.countdownWhat, 998);
		}
	}
}
