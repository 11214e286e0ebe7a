/*
 * Dialog button listener that only cancels its dialog; the stored fragment is never read.
 */
package com.lorvemex.fragment.join;

import android.content.DialogInterface;

class CancelDialogListener2 implements DialogInterface.OnClickListener {
        final OrderDealFragment fragment;

        CancelDialogListener2(OrderDealFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public void onClick(DialogInterface dialog, int which) {
            dialog.cancel();
        }
    }
