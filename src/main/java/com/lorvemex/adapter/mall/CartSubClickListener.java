/*
 * Forwards a click on a cart row's sub button to the adapter's CartListener, passing the position
 * captured at bind time.
 */
package com.lorvemex.adapter.mall;

import android.view.View;

class CartSubClickListener implements View.OnClickListener {
    final int position;
    final CartAdapter adapter;

    CartSubClickListener(CartAdapter a, int p) {
        adapter = a;
        position = p;
    }

    @Override
    public void onClick(View view) {
        adapter.listener.onSubClick(position);
    }
}
