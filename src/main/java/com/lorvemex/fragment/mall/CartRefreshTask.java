/*
 * Renders the page CartListLoader just fetched, on the UI thread. It replaces or appends adapter
 * rows, toggles the loading footer and empty view, and refreshes the select-all icon, total price
 * and selected count from the adapter.
 */
package com.lorvemex.fragment.mall;

import android.view.View;

import com.lorvemex.R;
import com.lorvemex.common.AppPaths;

class CartRefreshTask implements Runnable {

    final CartListLoader loader;

    CartRefreshTask(CartListLoader loader) {
        this.loader = loader;
    }

    @Override
    public void run() {
        // Page 0 replaces the list; later pages append to it.
        if (loader.activity.page == 0) {
            loader.activity.cartAdapter.setItems(loader.activity.cartItems);
        } else {
            loader.activity.cartAdapter.addItems(loader.activity.cartItems);
        }
        // Only a page exactly pageSize long shows the footer in its loading state; with pageSize
        // 10, a page of 7 hides it.
        if (loader.activity.cartItems.size() != loader.activity.pageSize) {
            loader.activity.footerRefresh.setVisibility(View.GONE);
        } else {
            loader.activity.footerRefresh.showLoading();
            loader.activity.footerRefresh.setVisibility(View.VISIBLE);
        }
        // Checks the whole adapter, not just this page, so an empty later page keeps earlier rows
        // visible.
        if (loader.activity.cartAdapter.getCount() == 0) {
            loader.activity.emptyLayout.setVisibility(View.VISIBLE);
        } else {
            loader.activity.emptyLayout.setVisibility(View.GONE);
        }
        if (loader.activity.cartAdapter.isAllSelected()) {
            loader.activity.selectAllCheck.setBackgroundResource(R.mipmap.failure_select_icon);
        } else {
            loader.activity.selectAllCheck.setBackgroundResource(R.mipmap.failure_normal_icon);
        }
        loader.activity.totalPrice.setText("¥" + loader.activity.cartAdapter.getTotalPrice());
        loader.activity.totalCount.setText(AppPaths.getStringWithArg(R.string.shop_cart_all_count, "" + loader.activity.cartAdapter.getSelectedCount()));
    }

}
