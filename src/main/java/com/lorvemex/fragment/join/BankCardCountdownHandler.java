/*
 * Drives the countdown label on the verification-code button of BankCardAddActivity. Each message
 * shows the shared AppPaths.counter and schedules the next message one second later. When the
 * counter is 0, it stops and makes the button clickable again with its normal text.
 */
package com.lorvemex.fragment.join;

import android.os.Handler;
import android.os.Message;

import com.lorvemex.R;
import com.lorvemex.common.AppPaths;

// 获取验证码按钮的倒计时
class BankCardCountdownHandler extends Handler {
	private final BankCardAddActivity activity;

	BankCardCountdownHandler(BankCardAddActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		// Here the chain of messages stops: no new message is sent, so the countdown ends.
		if (AppPaths.counter == 0) {
			activity.codeObtainButton.setClickable(true);
			activity.codeObtainButton.setText(AppPaths.getString2(R.string.address_add_code_text));
		} else {
			// For example, with counter 42 the label is 42 followed by the "again" text.
			activity.codeObtainButton.setText(AppPaths.counter + AppPaths.getString2(R.string.address_add_code_again));
			// 当handler不为null的时候继续执行计时器逻辑
			if (activity.handler != null) {
				// activity.handler being null stops the chain early, even while the counter is not
				// 0.
				activity.handler.sendEmptyMessageDelayed(activity.countdownWhat, 1000);
			}
		}
	}

}
