/*
 * Negative-button handler for the unbind confirmation dialog; it only cancels that dialog, so no
 * card is unbound.
 */
package com.lorvemex.fragment.join;

import android.content.DialogInterface;

class BankCardCancelListener implements DialogInterface.OnClickListener {

    final BankCardListFragment fragment;

    BankCardCancelListener(BankCardListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.cancel();
    }
}
