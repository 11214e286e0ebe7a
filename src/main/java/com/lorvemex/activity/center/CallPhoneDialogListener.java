/*
 * Opens the phone dialer with the number from the home_text_bottom_tel string resource already
 * filled in, then cancels the dialog whose button was tapped.
 */
package com.lorvemex.activity.center;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import com.lorvemex.R;
import com.lorvemex.common.AppPaths;

class CallPhoneDialogListener implements DialogInterface.OnClickListener {
    final StoresJoinActivity activity;

    CallPhoneDialogListener(StoresJoinActivity activity) {
        this.activity = activity;
    }

    public void onClick(DialogInterface dialogInterface, int i) {
        activity.startActivity(new Intent(Intent.ACTION_DIAL,
                Uri.parse("tel:" + AppPaths.getString2(R.string.home_text_bottom_tel))));
        // Cancelling after starting the dialer means the dialog is already gone when the user
        // comes back from the dialer.
        dialogInterface.cancel();
    }
}
