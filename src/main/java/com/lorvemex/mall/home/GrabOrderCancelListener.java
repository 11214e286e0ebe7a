/*
 * Dialog button listener that only cancels its dialog; it keeps a reference to the
 * CouponScreenFragment but never reads it.
 */
package com.lorvemex.mall.home;

import android.content.DialogInterface;

class GrabOrderCancelListener implements DialogInterface.OnClickListener {
    final CouponScreenFragment fragment;

    GrabOrderCancelListener(CouponScreenFragment couponScreenFragment) {
        this.fragment = couponScreenFragment;
    }

    public void onClick(DialogInterface dialog, int which) {
        dialog.cancel();
    }
}
