/*
 * Handles the positive button of the after-sales success dialog. It returns RESULT_OK with type
 * "success" and the order id, closes the dialog, and finishes the activity.
 */
package com.lorvemex.fragment.order;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;

class OrderAfterSalesSuccessListener implements DialogInterface.OnClickListener {
    final OrderAfterSalesSuccessDialogRunnable parent;

    OrderAfterSalesSuccessListener(OrderAfterSalesSuccessDialogRunnable parent) {
        this.parent = parent;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        Intent intent = new Intent();
        intent.putExtra("type", "success");
        intent.putExtra("order_id", parent.owner.activity.orderId);
        // setResult runs before finish so the extras reach the caller.
        parent.owner.activity.setResult(Activity.RESULT_OK, intent);
        dialog.cancel();
        parent.owner.activity.finish();
    }
}
