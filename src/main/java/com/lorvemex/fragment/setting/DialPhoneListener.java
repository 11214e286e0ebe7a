/*
 * Positive-button listener of the call confirmation dialog: it opens the dialer with the stored
 * phone number filled in, then cancels the dialog.
 */
package com.lorvemex.fragment.setting;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

/**
 * Listener for dialing a phone number.
 */
class DialPhoneListener implements DialogInterface.OnClickListener {
    final StoresListFragment owner;
    final String phone;

    DialPhoneListener(StoresListFragment owner, String phone) {
        this.owner = owner;
        this.phone = phone;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // ACTION_DIAL only fills in the number, so the user still has to place the call.
        owner.startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone)));
        dialog.cancel();
    }
}
