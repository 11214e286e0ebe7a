/*
 * Runs after a verification code has been sent, reaching the activity through the owning
 * SendCodeTask. It shows a success toast, makes the obtain button unclickable, resets the static
 * AppPaths.counter to 60 and shows it on the button, starts CountDownService, and queues the
 * activity's countdown message. It changes views, so it has to run on the UI thread.
 */
package com.lorvemex.activity.center;

import android.content.Intent;

import com.lorvemex.R;
import com.lorvemex.common.AppPaths;
import com.lorvemex.common.ToastUtils;
import com.lorvemex.receiver.CountDownService;

class CountDownStartRunnable implements Runnable {
    final SendCodeTask owner;

    CountDownStartRunnable(SendCodeTask owner) {
        this.owner = owner;
    }

    public void run() {
        ToastUtils.showToast(AppPaths.getString2(R.string.code_send_success));
        owner.activity.obtainButton.setClickable(false);
        AppPaths.counter = 60;
        // The button text is the counter followed by the "again" label, so 60 becomes "60" plus
        // that label.
        owner.activity.obtainButton.setText(AppPaths.counter + AppPaths.getString2(R.string.address_add_code_again));
        owner.activity.startService(new Intent(owner.activity, CountDownService.class));
        // When the activity has no handler the delayed countdown message is not queued; the
        // service is still started.
        if (owner.activity.handler != null) {
            owner.activity.handler.sendEmptyMessageDelayed(owner.activity.countdownMessageId, 998);
        }
    }
}
