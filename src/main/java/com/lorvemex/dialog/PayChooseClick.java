package com.lorvemex.dialog;

import android.view.View;

class PayChooseClick implements View.OnClickListener {

    final PayChooseDialog.Builder builder;
    final PayChooseDialog dialog;

    PayChooseClick(PayChooseDialog.Builder builder,
                   PayChooseDialog dialog) {
        this.builder = builder;
        this.dialog = dialog;
    }

    /**
     * Passes the dialog to onBack; this class never dismisses it itself.
     */
    @Override
    public void onClick(View view) {
        builder.listener.onBack(dialog);
    }

}
