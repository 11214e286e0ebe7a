/*
 * Runs on the UI thread once the code request succeeds. It toasts success, locks the code button,
 * starts the shared counter at 60 and shows it on the button, starts CountDownService, and posts
 * message 1111 to codeHandler when that handler exists.
 */
package com.lorvemex.activity.address;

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
        ToastUtils.showToast(AppPaths.getString2(R.string.code_send_success));
        sendTask.activity.codeButton.setClickable(false);
        AppPaths.counter = 60;
        // With the counter at 60, the button reads 60 followed by the again-text string.
        sendTask.activity.codeButton.setText(AppPaths.counter + AppPaths.getString2(R.string.address_add_code_again));

        Intent intent = new Intent(sendTask.activity, CountDownService.class);
        sendTask.activity.startService(intent);

        if (sendTask.activity.codeHandler != null) {
            sendTask.activity.codeHandler.sendEmptyMessageDelayed(1111, 998);
        }
    }
}
