/*
 * Handles the grab-order dialog button. When couponShow is "1" and the grab status text matches
 * the receive label, it asks the fragment to open coupons or login, but only when online and while
 * canRequest is true.
 */
package com.lorvemex.mall.home;

import android.content.DialogInterface;

import com.lorvemex.R;
import com.lorvemex.c.network.NetworkMonitor;
import com.lorvemex.common.AppPaths;
import com.lorvemex.common.ToastUtils;

class GrabOrderDialogListener implements DialogInterface.OnClickListener {
    final GrabOrderFragment grabFragment;

    GrabOrderDialogListener(GrabOrderFragment grabFragment) {
        this.grabFragment = grabFragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (grabFragment.couponShow.equals("1")
                && grabFragment.getGrabStatusText().equals(AppPaths.getString2(R.string.memory_grab_order_receive))) {
            if (NetworkMonitor.getInstance().isConnected()) {
                if (grabFragment.canRequest) {
                    grabFragment.openCouponsOrLogin();
                }
            } else {
                ToastUtils.showToast(AppPaths.getString2(R.string.network_error));
            }
        } else {
            ToastUtils.showToast(AppPaths.getString2(R.string.memory_grab_order_receive_tip));
            dialog.dismiss();
        }
    }
}
