/*
 * Confirm button of the unbind dialog: opens the password prompt for the same card position, then
 * cancels the confirmation dialog.
 */
package com.lorvemex.fragment.join;

import android.content.DialogInterface;

class UnbindConfirmListener implements DialogInterface.OnClickListener {

    final BankCardListFragment fragment;
    final int position;

    UnbindConfirmListener(BankCardListFragment fragment, int position) {
        this.fragment = fragment;
        this.position = position;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        fragment.showPasswordDialog(position);
        dialog.cancel();
    }
}
