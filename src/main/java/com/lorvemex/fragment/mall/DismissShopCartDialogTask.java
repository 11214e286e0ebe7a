/*
 * Dismisses the shop cart page's loading dialog; because it touches a view, it must run on the UI
 * thread.
 */
package com.lorvemex.fragment.mall;

/**
 * Task: dismiss loading dialog
 */
class DismissShopCartDialogTask implements Runnable {

    final ShopCartActivity activity;

    DismissShopCartDialogTask(ShopCartActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.loadingView.dismiss();
    }
}
