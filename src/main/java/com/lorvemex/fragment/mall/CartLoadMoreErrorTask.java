package com.lorvemex.fragment.mall;

/**
 * Shows the load-more error on the cart footer view, so it belongs on the UI thread.
 */
class CartLoadMoreErrorTask implements Runnable {

    final ShopCartActivity owner;

    CartLoadMoreErrorTask(ShopCartActivity s) {
        this.owner = s;
    }

    @Override
    public void run() {
        owner.footerRefresh.showError();
    }
}
