/*
 * Closes the loading view and then shows the after-sales success dialog. Both buttons finish the
 * activity with RESULT_OK: the positive button via OrderAfterSalesSuccessListener with type
 * "success", and the negative button via OrderAfterSalesBackListener with type "back".
 */
package com.lorvemex.fragment.order;

import android.app.Dialog;

import com.lorvemex.R;
import com.lorvemex.common.AppPaths;
import com.lorvemex.dialog.AppUpdataDialog;

class OrderAfterSalesSuccessDialogRunnable implements Runnable {
    final OrderAfterSalesSubmitRunnable owner;

    OrderAfterSalesSuccessDialogRunnable(OrderAfterSalesSubmitRunnable owner) {
        this.owner = owner;
    }

    public void run() {
        owner.activity.loadingView.dismiss();
        Dialog dialog = new AppUpdataDialog.Builder(owner.activity)
                .setTopText(AppPaths.getString2(R.string.order_after_sales_commit_success))
                .setTitle(AppPaths.getString2(R.string.order_after_sales_commit_success_title))
                .setPositiveButton(AppPaths.getString2(R.string.order_after_sales_commit_success_icon01), new OrderAfterSalesSuccessListener(this))
                .setNegativeButton(AppPaths.getString2(R.string.order_after_sales_commit_success_icon02), new OrderAfterSalesBackListener(this)).create();
        // Outside touches and the back key cannot close it, so it can only be left through one of
        // its two buttons.
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        dialog.show();
    }
}
