/*
 * Positive-button listener of the profile confirmation dialog: it submits only when the network is
 * up and readyToSubmit is set, and shows the network toast when offline.
 */
package com.lorvemex.fragment.setting;

import android.content.DialogInterface;

import com.lorvemex.R;
import com.lorvemex.common.AppPaths;
import com.lorvemex.common.ToastUtils;
import com.lorvemex.c.network.NetworkMonitor;

/**
 * Listener for confirming profile save.
 */
class SaveProfileListener implements DialogInterface.OnClickListener {
    final ProfileEditFragment owner;

    SaveProfileListener(ProfileEditFragment b) {
        this.owner = b;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (!NetworkMonitor.getInstance().isConnected()) {
            ToastUtils.showToast(AppPaths.getString2(R.string.network_error));
        } else if (owner.readyToSubmit) {
            owner.submitProfile();
        }
        // The dialog is cancelled in every branch, including when nothing was submitted.
        dialog.cancel();
    }
}
