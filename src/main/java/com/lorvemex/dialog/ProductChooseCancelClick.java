/*
 * Cancels the product chooser on tap. Dialog.cancel also runs any cancel listener set on the
 * dialog, and no selection callback fires.
 */
package com.lorvemex.dialog;

import android.view.View;

class ProductChooseCancelClick implements View.OnClickListener {

    final ProductChooseDialog.ProductChooseDialogBuilder controller;
    final ProductChooseDialog dialog;

    ProductChooseCancelClick(ProductChooseDialog.ProductChooseDialogBuilder controller,
                             ProductChooseDialog dialog) {
        this.controller = controller;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        dialog.cancel();
    }

}
