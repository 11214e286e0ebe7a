/*
 * Positive button of the cart delete dialog. When online, it starts deleting the ids it was built
 * with, but only if no cart request is running, and it closes the dialog either way.
 */
package com.lorvemex.fragment.mall;

import android.content.DialogInterface;

import com.lorvemex.R;
import com.lorvemex.common.AppPaths;
import com.lorvemex.common.ToastUtils;
import com.lorvemex.c.network.NetworkMonitor;

/**
 * Listener: confirm deletion of cart items
 */
class ShopCartDeleteConfirmListener implements DialogInterface.OnClickListener {

    final ShopCartActivity activity;
    final String itemIds;

    ShopCartDeleteConfirmListener(ShopCartActivity activity, String itemIds) {
        this.activity = activity;
        this.itemIds = itemIds;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (NetworkMonitor.getInstance().isConnected()) {
            if (activity.idle) {
                activity.deleteCartItem(itemIds);
            }
            dialog.cancel();
        } else {
            ToastUtils.showToast(AppPaths.getString(R.string.network_error));
        }
    }
}
