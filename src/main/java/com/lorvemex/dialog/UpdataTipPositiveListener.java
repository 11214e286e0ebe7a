/*
 * Click adapter for the update-tip dialog's positive button, holding the builder and dialog it was
 * created with.
 */
package com.lorvemex.dialog;

import android.content.DialogInterface;
import android.view.View;

/**
 * Forwards a click to the builder's positive listener with
 * DialogInterface.BUTTON_POSITIVE.
 */
class UpdataTipPositiveListener implements View.OnClickListener {
    final UpdataTipDialog.Builder builder;
    final UpdataTipDialog dialog;

    UpdataTipPositiveListener(UpdataTipDialog.Builder builder, UpdataTipDialog dialog) {
        this.builder = builder;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        // The listener is read from the builder at click time, so the one the builder holds when
        // the click happens is called.
        this.builder.positiveListener.onClick(this.dialog, DialogInterface.BUTTON_POSITIVE);
    }
}
