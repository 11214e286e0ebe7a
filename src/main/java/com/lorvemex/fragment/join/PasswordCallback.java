/*
 * Handles the password prompt for one card position. A typed password starts the unbind when
 * online and no unbind is running, and forgot-password opens the reset screen.
 */
package com.lorvemex.fragment.join;

import android.content.Intent;

import com.lorvemex.R;
import com.lorvemex.c.network.NetworkMonitor;
import com.lorvemex.common.AppPaths;
import com.lorvemex.common.ToastUtils;
import com.lorvemex.dialog.InputPasswordDialog;

class PasswordCallback implements InputPasswordDialog.PasswordListener {

    final BankCardListFragment fragment;
    final int position;

    PasswordCallback(BankCardListFragment fragment, int position) {
        this.fragment = fragment;
        this.position = position;
    }

    @Override
    public void onInput(String password) {
        if (NetworkMonitor.getInstance().isConnected()) {
            // While an unbind is in flight the input is dropped without any message.
            if (fragment.requestEnabled) {
                fragment.unbindBankCard(position, password);
            }
        } else {
            ToastUtils.showToast(AppPaths.getString2(R.string.network_error));
        }
    }

    @Override
    public void onForgotPassword() {
        Intent intent = new Intent(fragment.getActivity(), ResetPasswordActivity.class);
        // Same extras as the wallet center's reset row, so both routes open the reset screen in
        // the same mode.
        intent.putExtra("type", "reset");
        intent.putExtra("title", AppPaths.getString2(R.string.wallet_center_text02));
        fragment.startActivity(intent);
    }
}
