/*
 * Fills the place-order screen with the address DefaultAddressTask stored in selectedAddress,
 * swapping the add-address prompt for the filled message layout. It changes views, so it must run
 * on the UI thread.
 */
package com.lorvemex.fragment.mall;

import android.view.View;

class AddressDisplayTask implements Runnable {
   final DefaultAddressTask task;

   AddressDisplayTask(DefaultAddressTask task) {
      this.task = task;
   }

   public void run() {
      this.task.activity.addAddressLayout.setVisibility(View.GONE);
      this.task.activity.messageLayout.setVisibility(View.VISIBLE);
      this.task.activity.userNameView.setText(this.task.activity.selectedAddress.getConsignee());
      this.task.activity.userPhoneView.setText(this.task.activity.selectedAddress.getMobile());
      // No separator is added, so parts "A", "B", "C" and "1 Road" show as "ABC1 Road".
      this.task.activity.userAddressView.setText(this.task.activity.selectedAddress.getProvinceName() + this.task.activity.selectedAddress.getCityName() + this.task.activity.selectedAddress.getAreaName() + this.task.activity.selectedAddress.getAddressDetail());
   }
}
