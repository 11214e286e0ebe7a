/*
 * Positive-button handler of the confirm-order dialog. When the network is up and canLoad is set,
 * it passes the stored order id to the fragment's confirmOrder. When offline, it only shows a
 * toast. In every case it cancels the dialog.
 */
package com.lorvemex.mall.home;

import android.content.DialogInterface;

import com.lorvemex.R;
import com.lorvemex.c.network.NetworkMonitor;
import com.lorvemex.common.AppPaths;
import com.lorvemex.common.ToastUtils;

/**
 * Confirms the order with the given id once the user accepts the dialog.
 */
class ConfirmOrderDialogListener implements DialogInterface.OnClickListener {
    final JoinMineFragment owner;
    final String orderId;

    ConfirmOrderDialogListener(JoinMineFragment outer, String orderId) {
        owner = outer;
        this.orderId = orderId;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (NetworkMonitor.getInstance().isConnected()) {
            // While canLoad is false because ConfirmOrderTask or LoadOrderListTask is running, the
            // tap is dropped with no message.
            if (owner.canLoad) {
                owner.confirmOrder(orderId);
            }
        } else {
            ToastUtils.showToast(AppPaths.getString2(R.string.network_error));
        }
        dialog.cancel();
    }
}
