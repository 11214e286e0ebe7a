/*
 * Dialog button handler that cancels the dialog it belongs to, whatever button was pressed; the
 * stored fragment is never read.
 */
package com.lorvemex.fragment.setting;

import android.content.DialogInterface;

class CancelDialogListener2 implements DialogInterface.OnClickListener {
    final SettingFragment fragment;

    CancelDialogListener2(SettingFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.cancel();
    }
}
