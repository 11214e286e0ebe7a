/*
 * Dialog click handler whose only action is cancelling the dialog, for any button index; the
 * fragment it stores is not read.
 */
package com.lorvemex.fragment.setting;

import android.content.DialogInterface;

class CancelUpdateListener implements DialogInterface.OnClickListener {
    final SettingFragment fragment;

    CancelUpdateListener(SettingFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.cancel();
    }
}
