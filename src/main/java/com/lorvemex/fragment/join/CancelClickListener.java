/*
 * Dialog button handler that closes its dialog through cancel, so any cancel listener registered
 * on that dialog also runs.
 */
package com.lorvemex.fragment.join;

import android.content.DialogInterface;

class CancelClickListener implements DialogInterface.OnClickListener {
    final OrderDealFragment fragment;

    CancelClickListener(OrderDealFragment orderDealFragment) {
        this.fragment = orderDealFragment;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        dialogInterface.cancel();
    }
}
