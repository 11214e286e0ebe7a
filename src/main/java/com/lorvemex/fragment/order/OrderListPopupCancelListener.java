/*
 * Dialog button listener for the order list that cancels the dialog whose button was pressed.
 */
package com.lorvemex.fragment.order;

import android.content.DialogInterface;

/**
 * 对话框取消监听
 */
class OrderListPopupCancelListener implements DialogInterface.OnClickListener {
    final OrderListActivity activity;

    OrderListPopupCancelListener(OrderListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        dialogInterface.cancel();
    }
}
