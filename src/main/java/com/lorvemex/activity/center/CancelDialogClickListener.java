/*
 * Dialog button listener whose click only cancels its own dialog; the held StoresJoinActivity is
 * not used in the click.
 */
package com.lorvemex.activity.center;

import android.content.DialogInterface;

class CancelDialogClickListener implements DialogInterface.OnClickListener {
    final StoresJoinActivity activity;

    CancelDialogClickListener(StoresJoinActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.cancel();
    }
}
