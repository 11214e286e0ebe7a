/*
 * Dialog button handler that closes the dialog by cancelling it and does nothing else, whichever
 * button was pressed.
 */
package com.lorvemex.fragment.mall;

import android.content.DialogInterface;

class DialogCancelListener implements DialogInterface.OnClickListener {
    final ProductOrderDetailActivity activity;

    DialogCancelListener(ProductOrderDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.cancel();
    }
}
