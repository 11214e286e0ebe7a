/*
 * Updates the login code button from the shared AppPaths.counter, which it only reads. At zero the
 * button becomes clickable with its normal text and the loop stops. Otherwise it shows the
 * remaining seconds and posts resendMessageId again after 1000 ms.
 */
package com.lorvemex.activity.login;

import android.os.Handler;
import android.os.Message;

import com.lorvemex.R;
import com.lorvemex.common.AppPaths;

class LoginCountdownHandler extends Handler {

    final LoginToActivity activity;

    LoginCountdownHandler(LoginToActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        if (AppPaths.counter == 0) {
            activity.codeButton.setClickable(true);
            activity.codeButton.setText(AppPaths.getString2(R.string.address_add_code_text));
        } else {
            activity.codeButton.setText(AppPaths.counter + AppPaths.getString2(R.string.address_add_code_again));
            if (activity.resendHandler != null){
                activity.resendHandler.sendEmptyMessageDelayed(activity.resendMessageId,1000);
            }
        }
    }


}
