/*
 * Handles a tap on the third coupon's obtain view: while the builder is enabled and coupon 2 still
 * has type "0", it calls receiveCoupon with index 2 and that coupon's own text view.
 */
package com.lorvemex.dialog;

import android.view.View;
import android.widget.TextView;

import com.lorvemex.R;

class ConponsObtainThirdListener implements View.OnClickListener {
    final ConponsDialog.Builder builder;
    final View view;

    ConponsObtainThirdListener(ConponsDialog.Builder builder, View view) {
        this.builder = builder;
        this.view = view;
    }

    @Override
    public void onClick(View v) {
        if (builder.enabled && builder.coupons.get(2).getType().equals("0")) {
            builder.receiveCoupon(2, (TextView) view.findViewById(R.id.dialog_conpons_obtain03));
        }
    }
}
