package com.lorvemex.dialog;

import android.view.View;

/**
 * Forwards a forgot-password tap to the builder's listener and does not dismiss the dialog itself.
 */
class ForgotPasswordClick implements View.OnClickListener {

    final InputPasswordDialog.Builder builder;

    ForgotPasswordClick(InputPasswordDialog.Builder builder) {
        this.builder = builder;
    }

    @Override
    public void onClick(View view) {
        builder.listener.onForgotPassword();
    }

}
