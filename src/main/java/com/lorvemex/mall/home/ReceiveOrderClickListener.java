/*
 * Handles a dialog button for ScreenFragment's coupon receive flow. The exchange request starts
 * only when couponShow is "1", the coupon button still shows the receive label, the network is up
 * and requestEnabled is set.
 */
package com.lorvemex.mall.home;

import android.content.DialogInterface;

import com.lorvemex.R;
import com.lorvemex.c.network.NetworkMonitor;
import com.lorvemex.common.AppPaths;
import com.lorvemex.common.ToastUtils;

class ReceiveOrderClickListener implements DialogInterface.OnClickListener {
    final ScreenFragment host;

    ReceiveOrderClickListener(ScreenFragment host) {
        this.host = host;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Otherwise a tip appears and the dialog closes. Offline clicks show a network error and
        // keep the dialog open, and a false requestEnabled ignores the click.
        if (host.couponShow.equals("1") && host.getCouponButtonText().equals(AppPaths.getString(R.string.memory_grab_order_receive))) {
            if (NetworkMonitor.getInstance().isConnected()) {
                if (host.requestEnabled) {
                    host.requestExchange();
                }
            } else {
                ToastUtils.showToast(AppPaths.getString(R.string.network_error));
            }
        } else {
            ToastUtils.showToast(AppPaths.getString(R.string.memory_grab_order_receive_tip));
            dialog.dismiss();
        }
    }
}
