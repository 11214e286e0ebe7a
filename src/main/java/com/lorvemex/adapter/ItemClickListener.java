/*
 * Forwards a click on a bank card row's delete control to the adapter's OnBankCardDeleteListener,
 * passing the row position captured when that row was bound.
 */
package com.lorvemex.adapter;

import android.view.View;

class ItemClickListener implements View.OnClickListener {
    int position;

    BankCardListAdapter owner;

    ItemClickListener(BankCardListAdapter adapter, int position) {
        this.owner=adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {


        this.owner.listener.onDelete(this.position);


    }
}
