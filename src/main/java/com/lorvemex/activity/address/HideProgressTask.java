/*
 * Dismisses the add-address activity's loadingView; ShowProgressTask shows the same view.
 */
package com.lorvemex.activity.address;

class HideProgressTask implements Runnable {
    final AddressAddActivity activity;

    HideProgressTask(AddressAddActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.loadingView.dismiss();
    }
}
