/*
 * Dialog button handler that only cancels the dialog it is attached to.
 */
package com.lorvemex.mall.home;

import android.content.DialogInterface;

class CancelClickListener implements DialogInterface.OnClickListener {

    final MineFragment fragment;

    CancelClickListener(MineFragment fragment){
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.cancel();
    }
}
