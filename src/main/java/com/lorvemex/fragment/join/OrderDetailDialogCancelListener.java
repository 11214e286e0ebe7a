/*
 * Dialog button handler for the order detail screen; clicking it just cancels its dialog and
 * changes nothing else on the activity.
 */
package com.lorvemex.fragment.join;

import android.content.DialogInterface;

class OrderDetailDialogCancelListener implements DialogInterface.OnClickListener {

    final JoinOrderDetailActivity activity;

    OrderDetailDialogCancelListener(JoinOrderDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.cancel();
    }
}
