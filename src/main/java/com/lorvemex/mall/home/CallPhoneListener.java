/*
 * Dialog button handler that opens the dialer prefilled with the stored number using ACTION_DIAL.
 * That action needs no call permission and leaves placing the call to the user. The handler then
 * cancels the dialog.
 */
package com.lorvemex.mall.home;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

class CallPhoneListener implements DialogInterface.OnClickListener {
    final JoinMineFragment owner;
    final String phoneNumber;

    CallPhoneListener(JoinMineFragment outer, String phoneNumber) {
        owner = outer;
        this.phoneNumber = phoneNumber;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phoneNumber));
        owner.startActivity(intent);
        dialog.cancel();
    }
}
