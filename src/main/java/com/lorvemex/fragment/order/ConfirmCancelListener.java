/*
 * Positive-button handler for the cancel-order confirmation dialog. When offline it shows a
 * network error toast and keeps the dialog open. When online, it calls cancelOrder and closes the
 * dialog only if the activity's enabled flag is set and orderId is non-null; otherwise it does
 * nothing.
 */
package com.lorvemex.fragment.order;

import android.content.DialogInterface;

import com.lorvemex.R;
import com.lorvemex.common.AppPaths;
import com.lorvemex.common.ToastUtils;
import com.lorvemex.c.network.NetworkMonitor;

class ConfirmCancelListener implements DialogInterface.OnClickListener{

    final OrderDetailActivity activity;

    ConfirmCancelListener(OrderDetailActivity activity) {
        this.activity=activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (NetworkMonitor.getInstance().isConnected()) {


            if (activity.enabled) {
                if (activity.orderId != null) {
                    activity.cancelOrder();
                    dialog.cancel();
                }
            }
        } else {
            ToastUtils.showToast(AppPaths.getString2(R.string.network_error));
            return;
        }
    }
}
