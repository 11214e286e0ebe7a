/*
 * Dialog button listener for the wallet fragment that only cancels its dialog and leaves the
 * fragment alone.
 */
package com.lorvemex.fragment.join;

import android.content.DialogInterface;

class CancelDialogListener implements DialogInterface.OnClickListener {
    final WalletFragment walletFragment;

    CancelDialogListener(WalletFragment walletFragment) {
        this.walletFragment = walletFragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.cancel();
    }
}
