/*
 * Repaints AddressAddActivity's verify-code button on each message. While AppPaths.counter is
 * non-zero it shows the counter with a retry suffix and schedules the next message after 1000 ms;
 * at zero it restores the original text and makes the button clickable again.
 */
package com.lorvemex.activity.address;

import android.os.Handler;
import android.os.Message;

import com.lorvemex.R;
import com.lorvemex.common.AppPaths;

class AddressCodeHandler extends Handler {
    final AddressAddActivity activity;

    AddressCodeHandler(AddressAddActivity address) {
        this.activity = address;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        if (AppPaths.counter == 0) {
            this.activity.codeButton.setClickable(true);
            this.activity.codeButton.setText(AppPaths.getString2(R.string.address_add_code_text));
            return;
        }
        this.activity.codeButton.setText(AppPaths.counter + AppPaths.getString2(R.string.address_add_code_again));
        if (this.activity.codeHandler != null) {
            this.activity.codeHandler.sendEmptyMessageDelayed(1111, 1000);
        }
    }
}
