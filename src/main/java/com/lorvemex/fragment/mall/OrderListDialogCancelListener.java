/*
 * Dialog button handler on the order list screen that only cancels the dialog and leaves the
 * activity's state untouched.
 */
package com.lorvemex.fragment.mall;

import android.content.DialogInterface;

class OrderListDialogCancelListener implements DialogInterface.OnClickListener {
    final ProductOrderListActivity activity;

    OrderListDialogCancelListener(ProductOrderListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.cancel();
    }
}
