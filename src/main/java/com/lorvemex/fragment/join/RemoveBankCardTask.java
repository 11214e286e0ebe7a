/*
 * Posted to the UI thread by UnbindBankCardTask after a successful unbind. It removes the card
 * from the shared list, refreshes the adapter and sets the activity result to the remaining cards.
 */
package com.lorvemex.fragment.join;

import android.app.Activity;
import android.content.Intent;
import android.os.Parcelable;

import com.lorvemex.R;
import com.lorvemex.common.AppPaths;
import com.lorvemex.common.ToastUtils;

import java.util.ArrayList;

class RemoveBankCardTask implements Runnable {

    final UnbindBankCardTask parent;

    RemoveBankCardTask(UnbindBankCardTask parent) {
        this.parent = parent;
    }

    @Override
    public void run() {
        ToastUtils.showToast(AppPaths.getString2(R.string.bank_card_add_unbundl_success));
        // position is an int, so this is the index-based remove, dropping the entry the user
        // chose.
        parent.fragment.bankCards.remove(parent.position);
        parent.fragment.adapter.notifyDataSetChanged();
        Intent intent = new Intent();
        intent.putParcelableArrayListExtra("bankcard", (ArrayList< ? extends Parcelable>) parent.fragment.bankCards);
        Activity activity = parent.fragment.getActivity();
        // Skipped when the fragment is no longer attached.
        if (activity != null) {
            activity.setResult(Activity.RESULT_OK, intent);
        }
    }
}
