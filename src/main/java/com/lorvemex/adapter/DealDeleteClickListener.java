/*
 * Click handler bound to one deal row: on click it passes the captured row position to the adapter
 * listener's delete callback, with no order-status check.
 */
package com.lorvemex.adapter;

import android.view.View;

class DealDeleteClickListener implements View.OnClickListener {
    final PhoneDealAdapter adapter;
    final int position;

    DealDeleteClickListener(PhoneDealAdapter adapter, int position) {
        super();
        this.adapter = adapter;
        this.position = position;
    }

    public void onClick(View v) {
        adapter.listener.onDeleteClick(position);
    }
}
