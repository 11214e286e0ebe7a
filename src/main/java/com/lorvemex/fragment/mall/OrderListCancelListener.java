/*
 * Dialog button listener that cancels its dialog for any button pressed, whatever the value of
 * which.
 */
package com.lorvemex.fragment.mall;

import android.content.DialogInterface;

class OrderListCancelListener implements DialogInterface.OnClickListener {
   final ProductOrderListActivity activity;

   OrderListCancelListener(ProductOrderListActivity activity) {
      this.activity = activity;
   }

   public void onClick(DialogInterface dialog, int which) {
      dialog.cancel();
   }
}
