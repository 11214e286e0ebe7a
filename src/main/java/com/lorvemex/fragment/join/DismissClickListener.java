/*
 * Click listener that dismisses the fragment's usePopup, which also fires that popup's dismiss
 * listener if one is set.
 */
package com.lorvemex.fragment.join;

import android.view.View;

class DismissClickListener implements View.OnClickListener {
    final AccessorieListFragment owner;

    DismissClickListener(AccessorieListFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        owner.usePopup.dismiss();
    }
}
