/*
 * Dialog button listener for the order confirmation page that cancels the dialog whose button was
 * pressed.
 */
package com.lorvemex.fragment.order;

import android.content.DialogInterface;

/**
 * 确认对话框取消监听
 */
class ConfirmDialogCancelListener implements DialogInterface.OnClickListener {
    final ConfirmOrderFragment fragment;

    ConfirmDialogCancelListener(ConfirmOrderFragment confirmOrderFragment) {
        fragment = confirmOrderFragment;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        dialogInterface.cancel();
    }
}
