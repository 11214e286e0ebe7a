/*
 * Dialog button listener that opens the phone dialer with the number from the home_text_bottom_tel
 * string filled in, then cancels the dialog.
 */
package com.lorvemex.mall.home;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import com.lorvemex.R;
import com.lorvemex.common.AppPaths;

class DialPhoneListener implements DialogInterface.OnClickListener {
    final HomeFragment fragment;

    DialPhoneListener(HomeFragment homeFragment) {
        this.fragment = homeFragment;
    }

    public void onClick(DialogInterface dialog, int which) {
        // ACTION_DIAL only fills in the dialer and the user still places the call, so no call
        // permission is needed.
        this.fragment.startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + AppPaths.getString2(R.string.home_text_bottom_tel))));
        dialog.cancel();
    }
}
