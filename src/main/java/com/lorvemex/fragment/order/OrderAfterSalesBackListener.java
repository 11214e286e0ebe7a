/*
 * Handles the negative button of the after-sales success dialog. It returns RESULT_OK with type
 * "back" and the order id, closes the dialog, and then finishes the activity.
 */
package com.lorvemex.fragment.order;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;

class OrderAfterSalesBackListener implements DialogInterface.OnClickListener {
    final OrderAfterSalesSuccessDialogRunnable parent;

    OrderAfterSalesBackListener(OrderAfterSalesSuccessDialogRunnable parent) {
        this.parent = parent;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        Intent intent = new Intent();
        intent.putExtra("type", "back");
        intent.putExtra("order_id", parent.owner.activity.orderId);
        // setResult comes before finish so the caller receives these extras.
        parent.owner.activity.setResult(Activity.RESULT_OK, intent);
        dialog.cancel();
        parent.owner.activity.finish();
    }
}
