/*
 * Callbacks from the withdrawal password dialog. "Forgot password" opens the password screen in
 * "reset" mode, and an entered password starts a withdrawal when the device is online.
 */
package com.lorvemex.fragment.join;

import android.content.Intent;

import com.lorvemex.R;
import com.lorvemex.c.network.NetworkMonitor;
import com.lorvemex.common.AppPaths;
import com.lorvemex.common.ToastUtils;
import com.lorvemex.dialog.InputPasswordDialog;

class PasswordDialogCallback implements InputPasswordDialog.PasswordListener {
    final WithdrawFragment withdrawFragment;

    PasswordDialogCallback(WithdrawFragment withdrawFragment) {
        this.withdrawFragment = withdrawFragment;
    }

    @Override
    public void onForgotPassword() {
        Intent intent = new Intent(this.withdrawFragment.getActivity(), ResetPasswordActivity.class);
        intent.putExtra("type", "reset");
        intent.putExtra("title", AppPaths.getString(R.string.wallet_center_text02));
        this.withdrawFragment.startActivity(intent);
    }

    @Override
    public void onInput(String input) {
        NetworkMonitor monitor = NetworkMonitor.getInstance();
        if(monitor.isConnected()) {
            // enabled is false while WithdrawTask runs, so a password entered during a request is
            // dropped without a message.
            if(this.withdrawFragment.enabled) {
                this.withdrawFragment.submitWithdraw(input);
            }
        } else {
            ToastUtils.showToast(AppPaths.getString(R.string.network_error));
        }

    }
}
