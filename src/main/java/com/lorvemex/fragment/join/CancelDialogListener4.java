/*
 * Dialog button listener for JoinOrderDetailActivity that only cancels the dialog it belongs to
 * and leaves the activity unchanged.
 */
package com.lorvemex.fragment.join;

import android.content.DialogInterface;

class CancelDialogListener4 implements DialogInterface.OnClickListener {

    final JoinOrderDetailActivity owner;

    CancelDialogListener4(JoinOrderDetailActivity j) {
        this.owner = j;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        dialogInterface.cancel();
    }
}
