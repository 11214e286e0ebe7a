/*
 * Closes the WxPayDialog when the view it is attached to is clicked; the builder is kept, but
 * onClick uses only the dialog.
 */
package com.lorvemex.dialog;

import android.view.View;

class WxPayDialogCancelListener implements View.OnClickListener {
    final WxPayDialog.Builder builder;
    final WxPayDialog dialog;

    WxPayDialogCancelListener(WxPayDialog.Builder builder, WxPayDialog dialog) {
        this.builder = builder;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        this.dialog.dismiss();
    }
}
