/*
 * Cancels the dialog whichever button index was pressed, which also fires any cancel listener.
 * Nothing in the fragment changes.
 */
package com.lorvemex.fragment.join;

import android.content.DialogInterface;

class DialogCancelClick implements DialogInterface.OnClickListener {

    final TransactionDetailFragment fragment;

    DialogCancelClick(TransactionDetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialogInterface,
                        int i) {
        dialogInterface.cancel();
    }

}
