/*
 * Drives the verification-code button countdown for StoresJoinActivity. Each message reads the
 * shared AppPaths.counter, which this handler never changes. At zero it re-enables the button with
 * its normal text; otherwise it shows the remaining seconds, so a counter of 42 shows 42 followed
 * by the resend text.
 */
package com.lorvemex.activity.center;

import android.os.Handler;
import android.os.Message;

import com.lorvemex.R;
import com.lorvemex.common.AppPaths;

class StoreCodeCountdownHandler extends Handler {

    final StoresJoinActivity activity;

    StoreCodeCountdownHandler(StoresJoinActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        if (AppPaths.counter == 0) {
            activity.obtainButton.setClickable(true);
            activity.obtainButton.setText(AppPaths.getString2(R.string.address_add_code_text));
        } else {
            activity.obtainButton.setText(AppPaths.counter + AppPaths.getString2(R.string.address_add_code_again));
            if (activity.handler != null){
                // Keeps rescheduling the countdown message every second while the counter is non-zero.
                activity.handler.sendEmptyMessageDelayed(activity.countdownMessageId,1000);
            }
        }
    }
}
