package com.lorvemex.dialog;

import android.view.View;

/**
 * Forwards a confirm tap to the builder's listener and does not dismiss the dialog itself.
 */
class PasswordConfirmClick implements View.OnClickListener {

    final InputPasswordDialog.Builder builder;

    PasswordConfirmClick(InputPasswordDialog.Builder builder) {
        this.builder = builder;
    }

    @Override
    public void onClick(View view) {
        builder.listener.onComplete();
    }

}
