/*
 * Turns a view tap into the builder's positive dialog callback, passing the dialog and
 * BUTTON_POSITIVE; the callback field is read when the tap happens, not at construction.
 */
package com.lorvemex.dialog;

import android.content.DialogInterface;
import android.view.View;

class AppUpdataPositiveListener implements View.OnClickListener {
    final AppUpdataDialog.Builder builder;
    final AppUpdataDialog dialog;

    AppUpdataPositiveListener(AppUpdataDialog.Builder builder, AppUpdataDialog dialog) {
        this.builder = builder;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        builder.positiveListener.onClick(dialog, DialogInterface.BUTTON_POSITIVE);
    }
}
