/*
 * Confirm-button handler of the payment success dialog: cancels the dialog and then finishes the
 * activity hosting the payment fragment.
 */
package com.lorvemex.fragment.join;

import android.content.DialogInterface;

class PaySuccessDismissListener implements DialogInterface.OnClickListener {

    final OrderSurePayFragment fragment;

    PaySuccessDismissListener(OrderSurePayFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.cancel();
        fragment.getActivity().finish();
    }
}
