/*
 * Dialog button handler on the order detail screen that closes the dialog by cancelling it and
 * does nothing else.
 */
package com.lorvemex.fragment.mall;

import android.content.DialogInterface;

class OrderDetailCancelListener implements DialogInterface.OnClickListener {
    final ProductOrderDetailActivity activity;

    OrderDetailCancelListener(ProductOrderDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.cancel();
    }
}
