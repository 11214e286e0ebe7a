/*
 * Looks up the item at the stored position when the click happens and passes its goods id to the
 * adapter's CartListener.
 */
package com.lorvemex.adapter.mall;

import android.view.View;

class CartImageClickListener implements View.OnClickListener {
    final int position;
    final CartAdapter adapter;

    CartImageClickListener(CartAdapter a, int p) {
        adapter = a;
        position = p;
    }

    @Override
    public void onClick(View view) {
        adapter.listener.onImageClick(adapter.items.get(position).getGoodsId());
    }
}
