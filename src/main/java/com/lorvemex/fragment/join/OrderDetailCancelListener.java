/*
 * Dialog button handler for the order detail screen that only cancels the dialog it belongs to,
 * leaving the activity untouched.
 */
package com.lorvemex.fragment.join;

import android.content.DialogInterface;

class OrderDetailCancelListener implements DialogInterface.OnClickListener {

    final JoinOrderDetailActivity activity;

    OrderDetailCancelListener(JoinOrderDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.cancel();
    }
}
