/*
 * Dialog button listener for the order list that cancels the dialog whose button was pressed.
 */
package com.lorvemex.fragment.order;

import android.content.DialogInterface;

/**
 * 订单列表对话框取消监听
 */
class OrderListDialogCancelListener implements DialogInterface.OnClickListener {
    final OrderListActivity activity;

    OrderListDialogCancelListener(OrderListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        dialogInterface.cancel();
    }
}
