/*
 * Handles a pick in a list dialog: the chosen index selects an entry of containOptions, which is
 * written into cost01Text before the dialog closes.
 */
package com.lorvemex.fragment.join;

import android.content.DialogInterface;

class SingleChoiceListener implements DialogInterface.OnClickListener {
    final OrderDealFragment fragment;

    SingleChoiceListener(OrderDealFragment owner) {
        fragment = owner;
    }

    public void onClick(DialogInterface dialog, int which) {
        fragment.cost01Text.setText(fragment.containOptions[which]);
        dialog.dismiss();
    }
}
