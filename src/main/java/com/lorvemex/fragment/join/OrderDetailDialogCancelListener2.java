/*
 * Dialog button handler that only cancels its dialog; the stored activity is kept but not used
 * here.
 */
package com.lorvemex.fragment.join;

import android.content.DialogInterface;

class OrderDetailDialogCancelListener2
        implements DialogInterface.OnClickListener
{
    final JoinOrderDetailActivity activity;

    OrderDetailDialogCancelListener2(JoinOrderDetailActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which)
    {
        dialog.cancel();
    }
}
