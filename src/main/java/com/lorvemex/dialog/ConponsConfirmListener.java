/*
 * Sends a tap on the confirm view to the builder's positive callback with BUTTON_POSITIVE; the
 * dialog stays open unless that callback closes it.
 */
package com.lorvemex.dialog;

import android.content.DialogInterface;
import android.view.View;

class ConponsConfirmListener implements View.OnClickListener {
    final ConponsDialog.Builder builder;
    final ConponsDialog dialog;

    ConponsConfirmListener(ConponsDialog.Builder builder, ConponsDialog dialog) {
        this.builder = builder;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        builder.positiveListener.onClick(dialog, DialogInterface.BUTTON_POSITIVE);
    }
}
