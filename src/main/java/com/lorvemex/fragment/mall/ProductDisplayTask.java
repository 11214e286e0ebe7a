/*
 * Runs on the UI thread after LoadProductTask has parsed owner.product, and copies it into the
 * views. The detail web view loads goods_content as a url and the pager gets the gallery. Name,
 * price, sales count and the cart badge are filled in.
 */
package com.lorvemex.fragment.mall;

import android.view.View;

import com.lorvemex.R;
import com.lorvemex.common.AppPaths;

class ProductDisplayTask implements Runnable {

    final LoadProductTask owner;

    ProductDisplayTask(LoadProductTask l) {
        this.owner =l;
    }

    @Override
    public void run() {
        this.owner.owner.detailWebView.loadUrl(this.owner.owner.product.getGoodsContent());
        // With no images, the pager keeps whatever urls it had and is not refreshed.
        if (this.owner.owner.product.getGoodsImageUrl().length != 0) {
            this.owner.owner.pagerAdapter.setImageUrls(this.owner.owner.product.getGoodsImageUrl());
            this.owner.owner.topPager.refresh();
        }
        this.owner.owner.nameView.setText(this.owner.owner.product.getGoodsName());
        // The yen sign is put in front of the price string, which is shown as the server sent it.
        this.owner.owner.priceView.setText("\u00a5" + this.owner.owner.product.getShopPrice());
        this.owner.owner.numView.setText(AppPaths.getString2(R.string.product_complete_count) + this.owner.owner.product.getSalesSum());
        try {
            // The cart badge shows 1 to 99 as sent and caps anything above at "99". For example,
            // "150" shows 99. Zero or a negative value hides the badge, and so does a non-numeric
            // string, through the catch.
            int count = Integer.parseInt(this.owner.owner.product.getCartCount());
            if (count >= 1 && count <= 99) {
                this.owner.owner.cartNumView.setVisibility(View.VISIBLE);
                this.owner.owner.cartNumView.setText(this.owner.owner.product.getCartCount());
            } else if (count > 99) {
                this.owner.owner.cartNumView.setVisibility(View.VISIBLE);
                this.owner.owner.cartNumView.setText("99");
            } else {
                this.owner.owner.cartNumView.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            this.owner.owner.cartNumView.setVisibility(View.GONE);
        }
    }
}
