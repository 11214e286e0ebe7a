package com.lorvemex.dialog;

import android.view.View;

class PayChooseWeixinClick implements View.OnClickListener {

    final PayChooseDialog.Builder builder;
    final PayChooseDialog dialog;

    PayChooseWeixinClick(PayChooseDialog.Builder builder,
                         PayChooseDialog dialog) {
        this.builder = builder;
        this.dialog = dialog;
    }

    /**
     * Reports the channel key with the dialog; the key matches the one WeixinPayClick passes to
     * onConfirm.
     */
    @Override
    public void onClick(View view) {
        builder.listener.onPayMethodChosen(dialog, "appWeixinPay");
    }

}
