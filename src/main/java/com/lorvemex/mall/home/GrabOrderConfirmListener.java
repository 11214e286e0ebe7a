package com.lorvemex.mall.home;

import android.content.DialogInterface;

import com.lorvemex.R;
import com.lorvemex.common.AppPaths;
import com.lorvemex.common.ToastUtils;
import com.lorvemex.c.network.NetworkMonitor;

class GrabOrderConfirmListener implements DialogInterface.OnClickListener {
    final CouponScreenFragment fragment;

    GrabOrderConfirmListener(CouponScreenFragment couponScreenFragment) {
        this.fragment = couponScreenFragment;
    }

    /**
     * Grabs coupons only when couponShow is "1" and the button still shows the receive text.
     * canRequest is false while CouponGrabTask runs, so taps during a request do nothing. When
     * offline the dialog stays open.
     */
    public void onClick(DialogInterface dialog, int which) {
        if (this.fragment.couponShow.equals("1") && this.fragment.getGrabButtonText().equals(AppPaths.getString2(R.string.memory_grab_order_receive))) {
            if (NetworkMonitor.getInstance().isConnected()) {
                if (this.fragment.canRequest) {
                    this.fragment.requestCouponsOrLogin();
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
