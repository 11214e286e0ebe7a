package com.lorvemex.fragment.mall;

import android.content.DialogInterface;

import com.lorvemex.R;
import com.lorvemex.common.AppPaths;
import com.lorvemex.common.ToastUtils;
import com.lorvemex.c.network.NetworkMonitor;

/**
 * Cancels the order only when online and the activity is idle with a non-null orderId; only then
 * does the dialog close.
 */
class CancelOrderConfirmListener implements DialogInterface.OnClickListener {
    final ProductOrderDetailActivity activity;

    CancelOrderConfirmListener(ProductOrderDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (NetworkMonitor.getInstance().isConnected()) {
            if (activity.idle && activity.orderId != null) {
                activity.cancelOrder();
                dialog.cancel();
            }
        }else{
            // Offline, a toast appears and the dialog stays open for another try.
            ToastUtils.showToast(AppPaths.getString2(R.string.network_error));
        }
    }
}
