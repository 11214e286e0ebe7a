/*
 * Dialog button listener for ProductEvaluationFragment that only cancels its dialog; the image
 * list and other fragment state stay unchanged.
 */
package com.lorvemex.fragment.mall;

import android.content.DialogInterface;

class CancelDialogListener implements DialogInterface.OnClickListener {

    final ProductEvaluationFragment owner;

    CancelDialogListener(ProductEvaluationFragment p) {
        this.owner = p;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        dialogInterface.cancel();
    }
}
