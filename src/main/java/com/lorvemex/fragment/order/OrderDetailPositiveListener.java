/*
 * Positive-button listener for an order detail dialog. A click only cancels the dialog, so
 * confirming takes no further action here.
 */
package com.lorvemex.fragment.order;

import android.content.DialogInterface;

/**
 * 对话框按钮点击监听，关闭对话框
 */
class OrderDetailPositiveListener implements DialogInterface.OnClickListener {

    final OrderDetailActivity activity;

    OrderDetailPositiveListener(final OrderDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        dialogInterface.cancel();
    }
}
