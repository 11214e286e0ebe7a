package com.lorvemex.mall.home;

import android.content.DialogInterface;

class CancelClickListener2 implements DialogInterface.OnClickListener {
    final HomeFragment updateDialog;

    CancelClickListener2(HomeFragment updateDialog) {
        this.updateDialog = updateDialog;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {

        dialog.cancel();
    }
}
