/*
 * Handles the grab button of HomeFragment's coupon dialog. A claim starts only when couponShow is
 * "1", the button shows the receive text, the device is online and no request is pending;
 * otherwise a toast explains why.
 */
package com.lorvemex.mall.home;

import android.content.DialogInterface;

import com.lorvemex.R;
import com.lorvemex.c.network.NetworkMonitor;
import com.lorvemex.common.AppPaths;
import com.lorvemex.common.ToastUtils;

class GrabOrderClickListener implements DialogInterface.OnClickListener {

    final HomeFragment fragment;

    GrabOrderClickListener(HomeFragment fragment){
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (fragment.couponShow.equals("1")
                && fragment.getGrabOrderText().equals(AppPaths.getString2(R.string.memory_grab_order_receive))) {
            if (NetworkMonitor.getInstance().isConnected()) {
                // A false flag means a request is already in flight, so the tap is ignored without
                // a message.
                if (fragment.networkRefreshEnabled) {
                    fragment.grabCouponsOrLogin();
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
