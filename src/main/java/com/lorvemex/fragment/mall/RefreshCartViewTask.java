/*
 * Applies a finished cart deletion on the UI thread. The adapter first drops its selected rows;
 * then the select-all icon follows isAllSelected, and the total price, prefixed with ¥, and the
 * selected count are redrawn from the adapter. It reaches the activity through the delete task
 * that posted it.
 */
package com.lorvemex.fragment.mall;

import com.lorvemex.R;
import com.lorvemex.common.AppPaths;

/**
 * Task: refresh cart UI on UI thread after deletion
 */
class RefreshCartViewTask implements Runnable {

    final DeleteCartGoodsTask deleteTask;

    RefreshCartViewTask(DeleteCartGoodsTask deleteTask) {
        this.deleteTask = deleteTask;
    }

    @Override
    public void run() {
        deleteTask.activity.cartAdapter.removeSelectedItems();
        if (deleteTask.activity.cartAdapter.isAllSelected()) {
            deleteTask.activity.selectAllCheck.setBackgroundResource(R.mipmap.failure_select_icon);
        } else {
            deleteTask.activity.selectAllCheck.setBackgroundResource(R.mipmap.failure_normal_icon);
        }
        deleteTask.activity.totalPrice.setText("¥" + deleteTask.activity.cartAdapter.getTotalPrice());
        deleteTask.activity.totalCount.setText(AppPaths.getStringWithArg(R.string.shop_cart_all_count, "" + deleteTask.activity.cartAdapter.getSelectedCount()));
    }
}
