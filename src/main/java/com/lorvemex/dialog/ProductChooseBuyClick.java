/*
 * Handles the confirm button of the product chooser. Unless the button shows the
 * insufficient-stock label, it resolves the adapter's selected ids to a SpecGoods and passes it to
 * the listener together with the raw quantity text.
 */
package com.lorvemex.dialog;

import android.view.View;

import com.lorvemex.R;
import com.lorvemex.common.AppPaths;
import com.lorvemex.common.ToastUtils;
import com.lorvemex.model.mall.SpecGoods;

class ProductChooseBuyClick implements View.OnClickListener {

    final ProductChooseDialog.ProductChooseDialogBuilder controller;
    final ProductChooseDialog dialog;

    ProductChooseBuyClick(ProductChooseDialog.ProductChooseDialogBuilder controller,
                          ProductChooseDialog dialog) {
        this.controller = controller;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        // The button text doubles as state: the quantity click handlers set it to this string when
        // hasEnoughStock fails, so matching it blocks the purchase.
        if (controller.sureButton.getText().toString().equals(AppPaths.getString(R.string.product_detail_tab03))) {
            // Button shows the unavailable text: nothing to do
        } else {
            String idStr = controller.adapter.getSelectedIds();
            // A null selection and an id that findSkuById cannot match both end in the same toast,
            // and the listener is not called.
            if (idStr != null) {
                SpecGoods specGood = controller.findSkuById(idStr);
                if (specGood != null) {
                    controller.listener.onProductSelected(dialog, specGood, controller.countText.getText().toString());
                } else {
                    ToastUtils.showToast(AppPaths.getString(R.string.product_detail_tab04));
                }
            } else {
                ToastUtils.showToast(AppPaths.getString(R.string.product_detail_tab04));
            }
        }
    }

}
