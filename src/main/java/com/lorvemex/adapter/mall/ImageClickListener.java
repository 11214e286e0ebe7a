package com.lorvemex.adapter.mall;

import android.view.View;

/**
 * Forwards the product id and url captured when the banner view was built to the banner
 * adapter's listener.
 */
class ImageClickListener implements View.OnClickListener {
    final String productId;
    final String url;
    final BannerPagerAdapter adapter;

    ImageClickListener(BannerPagerAdapter adapter, String productId, String url) {
        this.adapter = adapter;
        this.productId = productId;
        this.url = url;
    }

    @Override
    public void onClick(View v) {
        adapter.listener.onProductClick(productId, url);
    }
}
