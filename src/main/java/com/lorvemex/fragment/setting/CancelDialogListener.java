/*
 * Dialog button listener that only cancels the dialog it belongs to; StoresListFragment uses it as
 * the call dialog's negative button.
 */
package com.lorvemex.fragment.setting;

import android.content.DialogInterface;

/**
 * Listener for canceling a dialog.
 */
class CancelDialogListener implements DialogInterface.OnClickListener {
    final StoresListFragment owner;

    CancelDialogListener(StoresListFragment j) {
        this.owner = j;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.cancel();
    }
}
