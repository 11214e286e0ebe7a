/*
 * Runs on the UI thread after SendPhoneCodeTask gets a successful reply and starts the resend
 * countdown. It locks the code button, sets the shared counter to 60 and shows it before the
 * resend text, starts CountDownService, and schedules the activity handler.
 */
package com.lorvemex.fragment.join;

import android.content.Intent;

import com.lorvemex.R;
import com.lorvemex.common.AppPaths;
import com.lorvemex.common.ToastUtils;
import com.lorvemex.receiver.CountDownService;

class CodeSentTask implements Runnable {

    final SendPhoneCodeTask owner;

    CodeSentTask(SendPhoneCodeTask s) {
        this.owner = s;
    }

    @Override
    public void run() {
        ToastUtils.showToast(AppPaths.getString2(R.string.code_send_success));
        this.owner.owner.codeObtainButton.setClickable(false);
        AppPaths.counter = 60;
        this.owner.owner.codeObtainButton.setText(AppPaths.counter + AppPaths.getString2(R.string.address_add_code_again));
        Intent intent = new Intent(this.owner.owner, CountDownService.class);
        this.owner.owner.startService(intent);
        // The delayed message is scheduled only when the activity still holds a handler; the
        // service is started either way.
        if (this.owner.owner.handler != null) {
            // first tick of the resend countdown
            this.owner.owner.handler.sendEmptyMessageDelayed(this.owner.owner.countdownWhat, 998L);
        }
    }
}
