/*
 * Dialog button listener that cancels the dialog and then finishes StoresJoinActivity, so one
 * press closes both the dialog and the screen.
 */
package com.lorvemex.activity.center;

import android.content.DialogInterface;

class ExitDialogClickListener implements DialogInterface.OnClickListener {
    final StoresJoinActivity activity;

    ExitDialogClickListener(StoresJoinActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.cancel();
        activity.finish();
    }
}
