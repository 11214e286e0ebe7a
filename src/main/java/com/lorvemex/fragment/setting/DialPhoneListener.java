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

    DialPhoneListener(StoresListFragment j, String s) {
        this.owner = j;
        this.phone = s;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        owner.startActivity(new Intent("android.intent.action.DIAL", Uri.parse("tel:" + phone)));
        dialog.cancel();
    }
}
