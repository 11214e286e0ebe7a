/*
 * Dialog button listener that only cancels the dialog it is attached to, leaving the detail
 * activity's state unchanged.
 */
package com.lorvemex.fragment.join;

import android.content.DialogInterface;

class CancelDialogListener3 implements DialogInterface.OnClickListener {
    final JoinOrderDetailActivity activity;

    CancelDialogListener3(JoinOrderDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.cancel();
    }
}
