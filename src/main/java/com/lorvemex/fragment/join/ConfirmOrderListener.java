/*
 * Confirm button of the order dialog. It calls owner.confirmOrder only when the network is up and
 * canOperate is true, toasts a network error when offline, and cancels the dialog in every case.
 */
package com.lorvemex.fragment.join;

import android.content.DialogInterface;

import com.lorvemex.R;
import com.lorvemex.common.AppPaths;
import com.lorvemex.common.ToastUtils;
import com.lorvemex.c.network.NetworkMonitor;

class ConfirmOrderListener implements DialogInterface.OnClickListener {

    final JoinOrderDetailActivity owner;

    ConfirmOrderListener(JoinOrderDetailActivity j) {
        this.owner = j;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        boolean connected = NetworkMonitor.getInstance().isConnected();
        if (connected) {
            // A press while canOperate is false is dropped without any message.
            if (owner.canOperate) {
                owner.confirmOrder();
            }
        } else {
            ToastUtils.showToast(AppPaths.getString2(R.string.network_error));
        }
        dialogInterface.cancel();
    }
}
