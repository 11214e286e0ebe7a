/*
 * Stores the row tapped in the bank list dialog as selectedBankIndex, shows that bank's name, and
 * closes the dialog. The row index lines up with bankNames because the dialog was built from it.
 */
package com.lorvemex.fragment.join;

import android.content.DialogInterface;

class BankPickerClick implements DialogInterface.OnClickListener {

    final BankCardAddActivity activity;

    BankPickerClick(BankCardAddActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialogInterface,
                        int i) {
        activity.selectedBankIndex = i;
        activity.bankNameView.setText(activity.bankNames[activity.selectedBankIndex]);
        dialogInterface.dismiss();
    }

}
