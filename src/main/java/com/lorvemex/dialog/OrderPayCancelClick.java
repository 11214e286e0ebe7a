package com.lorvemex.dialog;

import android.view.View;

/**
 * Reports cancel to the listener; this class does not dismiss the dialog.
 */
class OrderPayCancelClick implements View.OnClickListener {

    final OrderPayDialog.Builder builder;

    OrderPayCancelClick(OrderPayDialog.Builder builder) {
        this.builder = builder;
    }

    @Override
    public void onClick(View view) {
        builder.listener.onCancel();
    }

}
