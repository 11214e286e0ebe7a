/*
 * Click listener that closes the fragment's status popup; it does nothing else and keeps no state.
 */
package com.lorvemex.fragment.join;

import android.view.View;

class CloseDialogClickListener implements View.OnClickListener {
    final AccessorieListFragment owner;

    CloseDialogClickListener(AccessorieListFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        owner.statusPopup.dismiss();
    }
}
