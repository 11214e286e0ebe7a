/*
 * Lowers the chooser's quantity by one, never below 1. It then rechecks stock for the selected
 * spec and sets the confirm button's colour and text to match.
 */
package com.lorvemex.dialog;

import android.view.View;

import com.lorvemex.R;
import com.lorvemex.common.AppPaths;

class ProductQuantityDecreaseClick implements View.OnClickListener {

    final ProductChooseDialog.ProductChooseDialogBuilder controller;

    ProductQuantityDecreaseClick(ProductChooseDialog.ProductChooseDialogBuilder controller) {
        this.controller = controller;
    }

    @Override
    public void onClick(View view) {
        int count = Integer.parseInt(controller.countText.getText().toString());
        // The floor keeps the count at 1: from 3 the text becomes "2", from 1 it stays "1".
        // Non-numeric text makes parseInt throw before anything changes.
        if (count > 1) {
            count--;
            controller.countText.setText("" + count);
        }
        // Stock is rechecked even when the count did not move. With no selection, the button keeps
        // its current state.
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
