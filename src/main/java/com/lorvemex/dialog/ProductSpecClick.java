package com.lorvemex.dialog;

import android.view.View;

class ProductSpecClick implements View.OnClickListener {

    final ProductChooseDialog.ProductChooseDialogBuilder controller;

    ProductSpecClick(ProductChooseDialog.ProductChooseDialogBuilder controller) {
        this.controller = controller;
    }

    /**
     * The image URL is read from the builder at tap time, not at construction.
     */
    @Override
    public void onClick(View view) {
        controller.listener.onSure(controller.imageUrl);
    }

}
