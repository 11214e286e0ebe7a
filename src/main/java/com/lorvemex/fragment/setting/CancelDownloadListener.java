/*
 * Click handler for a dialog button that only cancels the dialog, ignoring which button fired; it
 * keeps a fragment reference it does not use.
 */
package com.lorvemex.fragment.setting;

import android.content.DialogInterface;

class CancelDownloadListener implements DialogInterface.OnClickListener {
    final SettingFragment fragment;

    CancelDownloadListener(SettingFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.cancel();
    }
}
