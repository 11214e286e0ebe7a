/*
 * Dialog button listener for the after-sales screen. Its only action is to cancel the dialog it is
 * attached to, whatever button index is passed.
 */
package com.lorvemex.fragment.order;

import android.content.DialogInterface;

/**
 * 对话框取消按钮点击监听实现
 */
class AfterSalesDialogCancelListener implements
        DialogInterface.OnClickListener {

    final OrderAfterSalesActivity activity;

    AfterSalesDialogCancelListener(final OrderAfterSalesActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        dialogInterface.cancel();
    }
}
