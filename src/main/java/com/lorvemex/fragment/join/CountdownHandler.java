/*
 * Drives the resend-code button countdown on ResetPasswordActivity: each message either re-enables
 * the button with its original text when AppPaths.counter is zero, or shows the remaining count
 * and reschedules itself one second later.
 */
package com.lorvemex.fragment.join;

import android.os.Handler;
import android.os.Message;

import com.lorvemex.R;
import com.lorvemex.common.AppPaths;

class CountdownHandler extends Handler {
    final ResetPasswordActivity activity;

    CountdownHandler(ResetPasswordActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        // At zero no further message is sent, so the loop ends here.
        if (AppPaths.counter == 0) {
            activity.obtainButton.setClickable(true);
            activity.obtainButton.setText(AppPaths.getString2(R.string.address_add_code_text));
        } else {
            activity.obtainButton.setText(AppPaths.counter + AppPaths.getString2(R.string.address_add_code_again));
            // Ticks every second with what countdownWhat. Rescheduling stops once
            // countdownHandler is null.
            if (activity.countdownHandler != null) {
                activity.countdownHandler.sendEmptyMessageDelayed(activity.countdownWhat, 1000);
            }
        }
    }
}
