package com.lorvemex.fragment.mall;

import android.content.DialogInterface;

import com.lorvemex.R;
import com.lorvemex.c.network.NetworkMonitor;
import com.lorvemex.common.AppPaths;
import com.lorvemex.common.ToastUtils;

/**
 * Dialog button handler that passes orderId to confirmReceipt.
 */
class ConfirmReceiptDialogListener implements DialogInterface.OnClickListener {
    final ProductOrderListActivity activity;
    final String orderId;

    ConfirmReceiptDialogListener(ProductOrderListActivity activity, String orderId) {
        this.activity = activity;
        this.orderId = orderId;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (NetworkMonitor.getInstance().isConnected()) {
            // idle is false while an order request runs, so a tap then does nothing and the
            // dialog stays open.
            if (activity.idle) {
                activity.confirmReceipt(orderId);
                dialog.cancel();
            }
        } else {
            // Offline keeps the dialog open.
            ToastUtils.showToast(AppPaths.getString2(R.string.network_error));
        }
    }
}
