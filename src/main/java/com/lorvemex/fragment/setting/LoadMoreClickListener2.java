/*
 * Loads the next page when the footer is tapped, provided no request is running. Offline, it shows
 * the footer's network error and leaves page unchanged.
 */
package com.lorvemex.fragment.setting;

import android.view.View;

import com.lorvemex.c.network.NetworkMonitor;

/**
 * 加载更多点击监听
 */
class LoadMoreClickListener2 implements View.OnClickListener {

    final CouponFragment fragment;

    LoadMoreClickListener2(CouponFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        if (fragment.canLoad) {
            if (NetworkMonitor.getInstance().isConnected()) {
                // page is advanced before loadCoupons; if the load fails, onLoadFailed takes it
                // back.
                fragment.page += 1;
                fragment.loadMoreView.showLoading();
                fragment.loadCoupons();
            } else {
                fragment.loadMoreView.showNetworkError();
            }
        }
    }
}
