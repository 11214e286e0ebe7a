/*
 * Dialog button handler that opens the phone dialer prefilled with the number from a string
 * resource, then cancels the dialog. ACTION_DIAL only fills in the number, so the user still has
 * to place the call.
 */
package com.lorvemex.mall.home;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import com.lorvemex.R;
import com.lorvemex.common.AppPaths;

class DialClickListener implements DialogInterface.OnClickListener {

    final MineFragment fragment;

    DialClickListener(MineFragment fragment){
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:"+ AppPaths.getString2(R.string.home_text_bottom_tel)));
        fragment.startActivity(intent);
        dialog.cancel();
    }
}
