package com.lorvemex.fragment.mall;

/**
 * Refreshes the cart footer view, so it belongs on the UI thread.
 */
class RefreshCartTask implements Runnable {

    final ShopCartActivity owner;

    RefreshCartTask(ShopCartActivity s) {
        this.owner = s;
    }

    @Override
    public void run() {
        owner.footerRefresh.showError();
    }
}
