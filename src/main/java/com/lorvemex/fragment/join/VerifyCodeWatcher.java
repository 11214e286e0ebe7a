/*
 * Watches a PIN box on ResetPasswordActivity; whenever its text becomes exactly one character, it
 * rebuilds secondPassword from all six boxes in order and either completes input or, in change
 * mode without an old password yet, verifies the entry.
 */
package com.lorvemex.fragment.join;

import android.text.Editable;
import android.text.TextWatcher;

import com.lorvemex.R;
import com.lorvemex.common.AppPaths;
import com.lorvemex.common.ToastUtils;
import com.lorvemex.c.network.NetworkMonitor;

class VerifyCodeWatcher implements TextWatcher {
    final ResetPasswordActivity activity;

    VerifyCodeWatcher(ResetPasswordActivity activity) {
        this.activity = activity;
    }

    @Override
    public void afterTextChanged(Editable s) {
        String inputText = s.toString();
        // Deleting down to an empty box (length 0) does nothing.
        if (inputText.length() == 1) {
            // Rebuilt from scratch each time, joining the boxes filled so far: with boxes 1 to 3
            // holding 4, 7, 2 and the rest empty, secondPassword becomes 472.
            activity.secondPassword = "";
            activity.secondPassword += activity.pinBox1.getText().toString().trim();
            activity.secondPassword += activity.pinBox2.getText().toString().trim();
            activity.secondPassword += activity.pinBox3.getText().toString().trim();
            activity.secondPassword += activity.pinBox4.getText().toString().trim();
            activity.secondPassword += activity.pinBox5.getText().toString().trim();
            activity.secondPassword += activity.pinBox6.getText().toString().trim();
            // Any type other than change completes input at once; type must not be null.
            if (!activity.type.equals("change")) {
                activity.onPasswordInputComplete();
                return;
            }
            // In change mode with no oldPassword, the entry is first checked as the old password.
            // That only happens when online and enabled.
            if (activity.oldPassword == null) {
                if (!NetworkMonitor.getInstance().isConnected()) {
                    ToastUtils.showToast(AppPaths.getString2(R.string.network_error));
                } else if (activity.enabled) {
                    activity.popupWindow.dismiss();
                    activity.checkVerifyCode();
                }
            } else {
                // With an oldPassword already set, input finishes without another check.
                activity.onPasswordInputComplete();
            }
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }
}
