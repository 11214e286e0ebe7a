/*
 * Dialog button handler that opens the phone dialer prefilled with the number from the
 * home_text_bottom_tel string resource, then cancels the dialog.
 */
package com.lorvemex.fragment.order;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import com.lorvemex.R;
import com.lorvemex.common.AppPaths;

class DialPhoneListener implements DialogInterface.OnClickListener {
    
    final OrderListActivity activity;
    
    DialPhoneListener(OrderListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        // ACTION_DIAL only fills in the dialer and the user still places the call, so no call
        // permission is needed.
        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + AppPaths.getString2(R.string.home_text_bottom_tel)));
        activity.startActivity(intent);
        dialogInterface.cancel();
    }
    
}
