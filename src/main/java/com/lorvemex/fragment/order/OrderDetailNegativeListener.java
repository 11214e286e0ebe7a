/*
 * Negative-button listener for an order detail dialog. A click only cancels the dialog, whatever
 * index is reported.
 */
package com.lorvemex.fragment.order;

import android.content.DialogInterface;

/**
 * 对话框按钮点击监听，关闭对话框
 */
class OrderDetailNegativeListener implements DialogInterface.OnClickListener {

    final OrderDetailActivity activity;

    OrderDetailNegativeListener(final OrderDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        dialogInterface.cancel();
    }
}
