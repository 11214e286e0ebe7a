/*
 * Closes the given OrderPayDialog on any tap of the view it is attached to, without calling the
 * builder's listener.
 */
package com.lorvemex.dialog;

import android.view.View;

class OrderPayDismissClick implements View.OnClickListener {

    final OrderPayDialog.Builder builder;
    final OrderPayDialog dialog;

    OrderPayDismissClick(OrderPayDialog.Builder builder,
                         OrderPayDialog dialog) {
        this.builder = builder;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        dialog.dismiss();
    }

}
