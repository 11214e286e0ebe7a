/*
 * Button handler that only cancels its dialog, so choosing it closes the prompt on the order
 * detail page without acting on the order.
 */
package com.lorvemex.fragment.mall;

import android.content.DialogInterface;

/**
 * Listener: cancel confirmation dialog
 */
class CancelDialogClickListener implements DialogInterface.OnClickListener {

    final ProductOrderDetailActivity activity;

    CancelDialogClickListener(ProductOrderDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.cancel();
    }
}
