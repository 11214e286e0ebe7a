/*
 * Forwards a click on a cart row's add button to the adapter's CartListener, passing the position
 * captured when the row was bound.
 */
package com.lorvemex.adapter.mall;

import android.view.View;

class CartAddClickListener implements View.OnClickListener {
    final int position;
    final CartAdapter adapter;

    CartAddClickListener(CartAdapter a, int p) {
        adapter = a;
        position = p;
    }

    @Override
    public void onClick(View view) {
        adapter.listener.onAddClick(position);
    }
}
