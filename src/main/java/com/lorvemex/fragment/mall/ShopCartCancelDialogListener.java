/*
 * Negative-button handler for cart dialogs: it only cancels the dialog and leaves the cart
 * unchanged.
 */
package com.lorvemex.fragment.mall;

import android.content.DialogInterface;

/**
 * Listener: cancel dialog button
 */
class ShopCartCancelDialogListener implements DialogInterface.OnClickListener {

    final ShopCartActivity activity;

    ShopCartCancelDialogListener(ShopCartActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.cancel();
    }
}
