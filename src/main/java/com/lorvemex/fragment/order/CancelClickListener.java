/*
 * Negative-button handler for the cancel-order confirmation dialog: pressing it cancels the dialog
 * and leaves the order untouched.
 */
package com.lorvemex.fragment.order;

import android.content.DialogInterface;

class CancelClickListener implements android.content.DialogInterface.OnClickListener{

    final OrderDetailActivity activity;

    CancelClickListener(OrderDetailActivity activity){
        this.activity=activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.cancel();
    }
}
