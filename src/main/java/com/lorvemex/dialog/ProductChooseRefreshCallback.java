/*
 * Passes each SpecAdapter selection change on to the chooser builder, which redraws its views
 * through refreshViews.
 */
package com.lorvemex.dialog;

import com.lorvemex.adapter.mall.SpecAdapter;

class ProductChooseRefreshCallback implements SpecAdapter.SpecChangeListener {

    final ProductChooseDialog.ProductChooseDialogBuilder controller;

    ProductChooseRefreshCallback(ProductChooseDialog.ProductChooseDialogBuilder controller) {
        this.controller = controller;
    }

    @Override
    public void onSelectionChanged() {
        controller.refreshViews();
    }
}
