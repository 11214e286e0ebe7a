/*
 * Collects a six-box password. When a watched box ends up holding exactly one character, the text
 * of all six boxes is trimmed and joined into builder.password. The result is passed to the
 * listener's onInput, and the dialog is dismissed.
 */
package com.lorvemex.dialog;

import android.text.Editable;
import android.text.TextWatcher;

class PasswordTextWatcher implements TextWatcher {
    final InputPasswordDialog.Builder builder;
    final InputPasswordDialog dialog;

    PasswordTextWatcher(InputPasswordDialog.Builder builder, InputPasswordDialog dialog) {
        this.builder = builder;
        this.dialog = dialog;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        // nothing to do
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // nothing to do
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Only a length of one triggers this, so clearing a box to empty or pasting two characters
        // does not; for example, boxes holding 1 through 6 give "123456".
        if (s.toString().length() == 1) {
            // Reset first so the joined string never carries text from an earlier attempt.
            builder.password = "";
            builder.password += builder.pwdBox1.getText().toString().trim();
            builder.password += builder.pwdBox2.getText().toString().trim();
            builder.password += builder.pwdBox3.getText().toString().trim();
            builder.password += builder.pwdBox4.getText().toString().trim();
            builder.password += builder.pwdBox5.getText().toString().trim();
            builder.password += builder.pwdBox6.getText().toString().trim();
            builder.listener.onInput(builder.password);
            dialog.dismiss();
        }
    }
}
