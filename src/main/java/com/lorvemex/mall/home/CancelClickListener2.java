package com.lorvemex.mall.home;

import android.content.DialogInterface;

class CancelClickListener2 implements DialogInterface.OnClickListener {
    final UpdateDialogFragment updateDialog;

    CancelClickListener2(UpdateDialogFragment updateDialog) {
        this.updateDialog = updateDialog;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {

        dialog.cancel();
    }
}
