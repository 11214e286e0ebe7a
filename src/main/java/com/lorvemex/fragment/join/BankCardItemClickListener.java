/*
 * Handles taps on the bank card list by handing the chosen card back to the calling activity. It
 * sets an OK result carrying the whole card list plus the tapped index as a string, then finishes
 * the activity.
 */
package com.lorvemex.fragment.join;

import android.app.Activity;
import android.content.Intent;
import android.os.Parcelable;
import android.view.View;
import android.widget.AdapterView;

import com.lorvemex.model.join.BandCard;

import java.util.ArrayList;

class BankCardItemClickListener implements AdapterView.OnItemClickListener {

    final BankCardListFragment fragment;

    BankCardItemClickListener(BankCardListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        try {
            // Position equal to the list size is the footer row added after the cards, so tapping
            // it returns nothing.
            if (fragment.bankCards != null && position != fragment.bankCards.size()) {
                BandCard card = fragment.bankCards.get(position);
                Intent intent = new Intent();
                intent.putParcelableArrayListExtra("bankcard",(ArrayList< ? extends Parcelable>) fragment.bankCards);
                intent.putExtra("position", position + "");
                fragment.getActivity().setResult(Activity.RESULT_OK,intent);
                fragment.getActivity().finish();
            }
        } catch (Exception e) {
        }

    }
}
