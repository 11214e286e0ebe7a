package com.lorvemex.adapter.mall;

import android.view.View;

/**
 * Forwards the product id and pattern captured when the banner view was built to the banner
 * adapter's listener.
 */
class ImageClickListener implements View.OnClickListener {
    final String productId;
    final String pattern;
    final BannerPagerAdapter adapter;

    ImageClickListener(BannerPagerAdapter adapter, String productId, String pattern) {
        this.adapter = adapter;
        this.productId = productId;
        this.pattern = pattern;
    }

    @Override
    public void onClick(View v) {
        adapter.listener.onProductClick(productId, pattern);
    }
}
