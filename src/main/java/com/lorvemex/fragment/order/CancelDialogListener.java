/*
 * Dialog button handler for OrderListActivity that closes the dialog it belongs to and does
 * nothing else.
 */
package com.lorvemex.fragment.order;

import android.content.DialogInterface;

class CancelDialogListener implements DialogInterface.OnClickListener {
    
    final OrderListActivity activity;
    
    CancelDialogListener(OrderListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        dialogInterface.cancel();
    }

}
