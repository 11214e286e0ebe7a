/*
 * Applies a loaded page on the UI thread. It appends the page to the fragment's list and refreshes
 * the adapter. The load-more footer stays only while the list holds exactly full pages, and the
 * empty layout shows when nothing is listed.
 */
package com.lorvemex.fragment.setting;

import android.view.View;

/**
 * 加载优惠券刷新列表
 */
class RefreshCouponListRunnable implements Runnable {

    final LoadCouponsTask loadTask;

    RefreshCouponListRunnable(LoadCouponsTask loadTask) {
        this.loadTask = loadTask;
    }

    @Override
    public void run() {
        loadTask.fragment.coupons.addAll(loadTask.loaded);
        loadTask.fragment.couponAdapter.updateCoupons(loadTask.fragment.coupons, loadTask.fragment.useType);
        // Example: page 1 with pageSize 10 keeps the footer only at exactly 20 coupons; 15 means
        // the last page came back short, so the footer is hidden.
        if (loadTask.fragment.coupons.size() != (loadTask.fragment.pageSize * (loadTask.fragment.page + 1))) {
            // 数据未满一页时不显示加载更多组件
            loadTask.fragment.loadMoreView.setVisibility(View.GONE);
        } else {
            // Resets the footer to its loading state, clearing any earlier error, before showing
            // it again.
            loadTask.fragment.loadMoreView.showLoading();
            loadTask.fragment.loadMoreView.setVisibility(View.VISIBLE);
        }
        if (loadTask.fragment.couponAdapter.getCount() == 0) {
            loadTask.fragment.emptyLayout.setVisibility(View.VISIBLE);
        } else {
            loadTask.fragment.emptyLayout.setVisibility(View.GONE);
        }
    }
}
