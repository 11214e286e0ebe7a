/*
 * Dialog button handler that only cancels the dialog; the stored HomeFragment reference is never
 * read here.
 */
package com.lorvemex.mall.home;

import android.content.DialogInterface;

class CancelClickListener2 implements DialogInterface.OnClickListener {
    final HomeFragment fragment;

    CancelClickListener2(HomeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {

        dialog.cancel();
    }
}
