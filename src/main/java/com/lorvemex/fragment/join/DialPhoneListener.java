/*
 * Dialog button listener that opens the phone dialer prefilled with the order's address mobile
 * number, then cancels the dialog.
 */
package com.lorvemex.fragment.join;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

class DialPhoneListener implements DialogInterface.OnClickListener {
    final JoinOrderDetailActivity activity;

    DialPhoneListener(JoinOrderDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // ACTION_DIAL only fills in the dialer; the user still places the call.
        activity.startActivity(new Intent(Intent.ACTION_DIAL,
                Uri.parse("tel:" + activity.order.getAddress().getMobile())));
        dialog.cancel();
    }
}
