package com.lorvemex.dialog;

import android.view.View;

/**
 * Reports the coupon-choose tap to the listener; this class does not dismiss the dialog.
 */
class ChooseCouponClick implements View.OnClickListener {

    final OrderPayDialog.Builder builder;

    ChooseCouponClick(OrderPayDialog.Builder builder) {
        this.builder = builder;
    }

    @Override
    public void onClick(View view) {
        builder.listener.onChooseCoupon();
    }

}
