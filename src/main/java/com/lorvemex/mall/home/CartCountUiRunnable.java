/*
 * Shows or hides the cart badge on the UI thread from the count string that CartCountFetcher left
 * in host.cartCount.
 */
package com.lorvemex.mall.home;

import android.view.View;

class CartCountUiRunnable implements Runnable {
    final CartCountFetcher fetcher;

    CartCountUiRunnable(CartCountFetcher fetcher) {
        this.fetcher = fetcher;
    }

    @Override
    public void run() {
        try {
            int total = Integer.parseInt(fetcher.host.cartCount);
            // 1 to 99 is shown as is and above 99 is capped. For example, "150" shows "99". Zero,
            // negatives and unparsable text hide the badge.
            if (total > 0 && total <= 99) {
                fetcher.host.cartNumView.setVisibility(View.VISIBLE);
                fetcher.host.cartNumView.setText(fetcher.host.cartCount);
            } else if (total > 99) {
                fetcher.host.cartNumView.setVisibility(View.VISIBLE);
                fetcher.host.cartNumView.setText("99");
            } else {
                fetcher.host.cartNumView.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            fetcher.host.cartNumView.setVisibility(View.GONE);
        }
    }
}
