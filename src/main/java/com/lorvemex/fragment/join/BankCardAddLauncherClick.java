/*
 * Opens BankCardAddActivity for a result, using the fragment's requestCode so that the reply can
 * be matched to this launch.
 */
package com.lorvemex.fragment.join;

import android.content.Intent;
import android.view.View;

class BankCardAddLauncherClick implements View.OnClickListener {

    final BankCardListFragment fragment;

    BankCardAddLauncherClick(BankCardListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        fragment.startActivityForResult(new Intent(fragment.getActivity(), BankCardAddActivity.class), fragment.requestCode);
    }

}
