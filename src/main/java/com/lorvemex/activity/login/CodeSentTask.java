/*
 * Runs on the UI thread after the server accepts a code request. It focuses the code field,
 * disables the button, sets AppPaths.counter to 60, starts CountDownService and schedules the
 * first LoginCountdownHandler tick.
 */
package com.lorvemex.activity.login;

import android.content.Intent;

import com.lorvemex.R;
import com.lorvemex.common.AppPaths;
import com.lorvemex.common.ToastUtils;
import com.lorvemex.receiver.CountDownService;

class CodeSentTask implements Runnable {

    final SendCodeTask sendTask;

    CodeSentTask(SendCodeTask sendTask) {
        this.sendTask = sendTask;
    }

    @Override
    public void run() {
        sendTask.activity.codeInput.requestFocus();
        ToastUtils.showToast(AppPaths.getString2(R.string.code_send_success));
        sendTask.activity.codeButton.setClickable(false);
        AppPaths.counter = 60;
        sendTask.activity.codeButton.setText(AppPaths.counter + AppPaths.getString2(R.string.address_add_code_again));
        sendTask.activity.startService(new Intent(sendTask.activity,CountDownService.class));
        if (sendTask.activity.resendHandler != null){
            // The first tick comes after 998 ms; LoginCountdownHandler then repeats every 1000 ms
            // until the counter reaches zero.
            sendTask.activity.resendHandler.sendEmptyMessageDelayed(sendTask.activity.resendMessageId,998);
        }
    }
}
