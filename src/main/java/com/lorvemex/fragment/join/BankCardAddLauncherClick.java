package com.lorvemex.fragment.join;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;

class BankCardAddLauncherClick implements View.OnClickListener {

    final BankCardListFragment fragment;

    BankCardAddLauncherClick(BankCardListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        Fragment parent = fragment;
        // Started from the fragment, not its activity, so onActivityResult reaches the fragment
        // with its requestCode.
        parent.startActivityForResult(new Intent(parent.getActivity(), BankCardAddActivity.class), fragment.requestCode);
    }

}
