/*
 * Raises the chooser's quantity by one, capped at 99. It then rechecks stock for the selected spec
 * and sets the confirm button's colour and text to match.
 */
package com.lorvemex.dialog;

import android.view.View;

import com.lorvemex.R;
import com.lorvemex.common.AppPaths;

class ProductQuantityIncreaseClick implements View.OnClickListener {

    final ProductChooseDialog.ProductChooseDialogBuilder controller;

    ProductQuantityIncreaseClick(ProductChooseDialog.ProductChooseDialogBuilder controller) {
        this.controller = controller;
    }

    @Override
    public void onClick(View view) {
        int count = Integer.parseInt(controller.countText.getText().toString());
        // From 5 the count becomes 6. From 99 it stays 99, but the text is still rewritten.
        // Non-numeric text makes parseInt throw first.
        if (count < 99) {
            count++;
        }
        controller.countText.setText("" + count);
        // Stock is rechecked even when the cap stopped the change. With no selection, the button
        // keeps its current state.
        String idStr = controller.adapter.getSelectedIds();
        if (idStr != null) {
            if (controller.hasEnoughStock(idStr)) {
                controller.sureButton.setBackgroundColor(controller.context.getResources().getColor(R.color.text_color_select));
                controller.sureButton.setText(controller.sureButtonText);
            } else {
                controller.sureButton.setBackgroundColor(controller.context.getResources().getColor(R.color.text_color_gray02));
                controller.sureButton.setText(AppPaths.getString(R.string.product_detail_tab03));
            }
        }
    }

}
