/*
 * Handles the spec-selection dialog's callbacks for a product page. With no session token the user
 * is sent to login first. Otherwise the action string given at construction decides the flow: a
 * match with the add-to-cart label posts the chosen spec through the activity, and any other
 * action builds a one-item order list and opens the order placement screen. Tapping an image in
 * the dialog opens a viewer for that single picture.
 */
package com.lorvemex.fragment.mall;

import android.content.DialogInterface;
import android.content.Intent;

import com.lorvemex.R;
import com.lorvemex.activity.center.ImageActivity;
import com.lorvemex.activity.login.LoginToActivity;
import com.lorvemex.dialog.ProductChooseDialog;
import com.lorvemex.global.SessionManager;
import com.lorvemex.model.mall.CartDate;
import com.lorvemex.model.mall.SpecGoods;
import com.lorvemex.c.network.NetworkMonitor;
import com.lorvemex.common.AppPaths;
import com.lorvemex.common.ToastUtils;

import java.util.ArrayList;

/**
 * 规格选择监听实现
 */
class ProductChooseListener implements ProductChooseDialog.ProductChooseListener {

    final ProductActivity activity;
    final String action;

    ProductChooseListener(final ProductActivity activity, final String action) {
        this.activity = activity;
        this.action = action;
    }

    @Override
    public void onProductSelected(DialogInterface dialogInterface, SpecGoods specGoods, String goodsNum) {
        if (SessionManager.token == null) {
            activity.startActivity(new Intent(activity, LoginToActivity.class));
        } else {
            // The action is compared with a localized string resource, so callers must build it
            // from the same resource for add-to-cart to match.
            if (action.equals(AppPaths.getString2(R.string.product_add_cart))) {
                if (NetworkMonitor.getInstance().isConnected()) {
                    // While idle is false an earlier add-to-cart is still running. The new
                    // request is dropped, but the dialog still closes.
                    if (activity.idle) {
                        activity.addToCart(specGoods.getItemId(), goodsNum);
                    }
                    dialogInterface.cancel();
                } else {
                    // When offline, only a toast is shown and the dialog is not cancelled, so the
                    // selection stays on screen.
                    ToastUtils.showToast(AppPaths.getString2(R.string.network_error));
                }
            } else {
                ArrayList<CartDate> cartList = new ArrayList<>();
                CartDate cartDate = new CartDate();
                // The item does not come from the cart, so it carries id -1 and a selection flag
                // of 0. Price and spec come from the chosen SpecGoods, and the name, image and
                // goods id come from the loaded product.
                cartDate.setId("-1");
                cartDate.setGoodsId(activity.product.getGoodsId());
                cartDate.setOriginalImg(activity.product.getOriginalImg());
                cartDate.setGoodsName(activity.product.getGoodsName());
                cartDate.setShopPrice(specGoods.getPrice());
                cartDate.setGoodsNum(goodsNum);
                cartDate.setSpecName(specGoods.getKeyName());
                cartDate.setSpecKey(specGoods.getKey());
                cartDate.setIsSelect("0");
                cartList.add(cartDate);
                Intent intent = new Intent(activity, PlaceOrderActivity.class);
                intent.putParcelableArrayListExtra("cart_list", cartList);
                // Request code 456 identifies the order screen's result when it returns to the
                // activity.
                activity.startActivityForResult(intent, 456);
                dialogInterface.cancel();
            }
        }
    }

    @Override
    public void onImageClick(String imagePath) {
        Intent intent = new Intent(activity, ImageActivity.class);
        intent.putExtra("id", 0);
        intent.putExtra("path", new String[]{imagePath});
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        activity.startActivity(intent);
    }
}
