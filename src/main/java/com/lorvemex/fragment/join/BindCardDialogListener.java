/*
 * Handles a dialog button for the wallet fragment. Type "1" opens the bank-card add screen, and
 * any other type opens the password screen in "set" mode. Both use startActivityForResult with the
 * fragment's matching request code, so the result comes back to the fragment.
 */
package com.lorvemex.fragment.join;

import android.content.DialogInterface;
import android.content.Intent;

import com.lorvemex.R;
import com.lorvemex.common.AppPaths;

class BindCardDialogListener implements DialogInterface.OnClickListener {
    final WalletFragment walletFragment;
    final String type;

    BindCardDialogListener(WalletFragment walletFragment, String type) {
        this.walletFragment = walletFragment;
        this.type = type;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if(this.type.equals("1")) {
            Intent addCardIntent = new Intent(this.walletFragment.getActivity(), BankCardAddActivity.class);
            this.walletFragment.startActivityForResult(addCardIntent, this.walletFragment.requestCodeAddCard);
        } else {
            Intent intent = new Intent(this.walletFragment.getActivity(), ResetPasswordActivity.class);
            intent.putExtra("type", "set");
            intent.putExtra("title", AppPaths.getString(R.string.wallet_center_title01));
            this.walletFragment.startActivityForResult(intent, this.walletFragment.requestCodeSetPassword);
        }
        // The dialog is cancelled after either screen is started.
        dialog.cancel();
    }
}
