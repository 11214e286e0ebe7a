/*
 * Cancels the coupon dialog when the bound view is tapped; cancel() notifies any cancel listener
 * and then dismisses the dialog.
 */
package com.lorvemex.dialog;

import android.view.View;

class ConponsCancelListener implements View.OnClickListener {
    final ConponsDialog.Builder builder;
    final ConponsDialog dialog;

    ConponsCancelListener(ConponsDialog.Builder builder, ConponsDialog dialog) {
        this.builder = builder;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.cancel();
    }
}
