/*
 * Opens ImageActivity for a tapped product image, passing the image index and URLs taken from the
 * ProductPagerAdapter.
 */
package com.lorvemex.adapter.mall;

import android.content.Intent;
import android.view.View;

import com.lorvemex.activity.center.ImageActivity;

class ProductImageClickListener implements View.OnClickListener {
    final int position;
    final ProductPagerAdapter adapter;

    ProductImageClickListener(ProductPagerAdapter a, int p) {
        adapter = a;
        position = p;
    }

    @Override
    public void onClick(View view) {
        Intent goodsImage = new Intent(adapter.context, ImageActivity.class);
        // Reduces the position modulo pageCount; for example, position 7 with 3 pages gives index
        // 1.
        goodsImage.putExtra("id", position % adapter.pageCount);
        // With one or two pages, only that many URLs from the start of imageUrls are sent;
        // otherwise the whole array goes.
        if (adapter.pageCount == 1) {
            goodsImage.putExtra("path", new String[]{adapter.imageUrls[0]});
        } else if (adapter.pageCount == 2) {
            goodsImage.putExtra("path", new String[]{adapter.imageUrls[0], adapter.imageUrls[1]});
        } else {
            goodsImage.putExtra("path", adapter.imageUrls);
        }
        // Needed so that startActivity works when the context is not an activity.
        goodsImage.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        adapter.context.startActivity(goodsImage);
    }
}
