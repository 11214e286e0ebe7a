/*
 * Handles a pick in a list dialog: the chosen index selects an entry of typeItems, which is
 * written into cost02Text before the dialog closes.
 */
package com.lorvemex.fragment.join;

import android.content.DialogInterface;

class ChoiceDialogListener implements DialogInterface.OnClickListener {
    final OrderDealFragment fragment;

    ChoiceDialogListener(OrderDealFragment owner) {
        fragment = owner;
    }

    public void onClick(DialogInterface dialog, int which) {
        fragment.cost02Text.setText(fragment.typeItems[which]);
        dialog.dismiss();
    }
}
