/*
 * Cancels the dialog it is attached to, whichever button was pressed; cancel also fires any cancel
 * listener the dialog has.
 */
package com.lorvemex.fragment.join;

import android.content.DialogInterface;

class DialogCancelListener implements DialogInterface.OnClickListener {
    final JoinOrderStatisFragment owner;

    DialogCancelListener(JoinOrderStatisFragment fragment) {
        owner = fragment;
    }

    public void onClick(DialogInterface dialog, int which) {
        dialog.cancel();
    }
}
