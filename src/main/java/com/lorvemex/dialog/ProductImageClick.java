/*
 * Forwards a tap on the product image to the chooser's listener with the builder's current
 * imageUrl, leaving the display to that listener.
 */
package com.lorvemex.dialog;

import android.view.View;

class ProductImageClick implements View.OnClickListener {

    final ProductChooseDialog.ProductChooseDialogBuilder controller;

    ProductImageClick(ProductChooseDialog.ProductChooseDialogBuilder controller) {
        this.controller = controller;
    }

    @Override
    public void onClick(View view) {
        controller.listener.onImageClick(controller.imageUrl);
    }

}
