/*
 * Dialog button listener that just cancels its dialog; the HomeFragment it holds is not used.
 */
package com.lorvemex.mall.home;

import android.content.DialogInterface;

class HomeCancelListener implements DialogInterface.OnClickListener {
    final HomeFragment fragment;

    HomeCancelListener(HomeFragment homeFragment) {
        this.fragment = homeFragment;
    }

    public void onClick(DialogInterface dialog, int which) {
        dialog.cancel();
    }
}
