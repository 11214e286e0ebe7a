/*
 * Dialog button handler that closes its dialog by cancelling it, so any cancel listener set on
 * that dialog also runs.
 */
package com.lorvemex.mall.home;

import android.content.DialogInterface;

class DialogDismissListener implements DialogInterface.OnClickListener {
    final JoinMineFragment owner;

    DialogDismissListener(JoinMineFragment outer) {
        owner = outer;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.cancel();
    }
}
