/*
 * Dialog button handler that only cancels its dialog; the activity reference it is given is kept
 * but never read in onClick.
 */
package com.lorvemex.activity.center;

import android.content.DialogInterface;

class CancelDialogListener implements DialogInterface.OnClickListener {
    final StoresJoinActivity activity;

    CancelDialogListener(StoresJoinActivity activity) {
        this.activity = activity;
    }

    public void onClick(DialogInterface dialogInterface, int i) {
        dialogInterface.cancel();
    }
}
