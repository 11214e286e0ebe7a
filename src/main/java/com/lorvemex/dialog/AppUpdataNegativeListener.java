/*
 * Turns a view tap into the builder's negative dialog callback, passing the dialog and
 * BUTTON_NEGATIVE; the callback field is read when the tap happens, not at construction.
 */
package com.lorvemex.dialog;

import android.content.DialogInterface;
import android.view.View;

class AppUpdataNegativeListener implements View.OnClickListener {
    final AppUpdataDialog.Builder builder;
    final AppUpdataDialog dialog;

    AppUpdataNegativeListener(AppUpdataDialog.Builder builder, AppUpdataDialog dialog) {
        this.builder = builder;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        builder.negativeListener.onClick(dialog, DialogInterface.BUTTON_NEGATIVE);
    }
}
