package com.lorvemex.dialog;

import android.view.View;

class PayChooseAlipayClick implements View.OnClickListener {

    final PayChooseDialog.Builder builder;
    final PayChooseDialog dialog;

    PayChooseAlipayClick(PayChooseDialog.Builder builder,
                         PayChooseDialog dialog) {
        this.builder = builder;
        this.dialog = dialog;
    }

    /**
     * Reports the channel key with the dialog; the key matches AlipayPayClick's onConfirm key.
     */
    @Override
    public void onClick(View view) {
        builder.listener.onPayMethodChosen(dialog, "alipayApp");
    }

}
