/*
 * Dialog button handler that only cancels its dialog and reads nothing from the fragment it holds.
 */
package com.lorvemex.mall.home;

import android.content.DialogInterface;

class DialogCancelListener implements DialogInterface.OnClickListener {
    final JoinMineFragment owner;

    DialogCancelListener(JoinMineFragment outer) {
        owner = outer;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.cancel();
    }
}
