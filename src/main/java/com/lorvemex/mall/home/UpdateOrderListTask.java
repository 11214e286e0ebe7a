/*
 * UI-thread step after LoadOrderListTask. On page 0 it replaces the adapter rows with the new
 * orders for the current tab; on later pages it appends them. It then decides whether the
 * load-more footer stays.
 */
package com.lorvemex.mall.home;

import android.view.View;

class UpdateOrderListTask implements Runnable {
    final LoadOrderListTask task;

    UpdateOrderListTask(LoadOrderListTask outer) {
        task = outer;
    }

    @Override
    public void run() {
        if (task.owner.pageCounts[task.owner.currentTab - 1] == 0) {
            task.owner.orderAdapter.reset(task.owner.orders, task.owner.currentTab);
        } else {
            task.owner.orderAdapter.append(task.owner.orders);
        }
        // full pages so far mean more orders may follow
        if (task.owner.orderAdapter.getCount() != task.owner.pageSize * (task.owner.pageCounts[task.owner.currentTab - 1] + 1)) {
            task.owner.loadMoreView.setVisibility(View.GONE);
        } else {
            task.owner.loadMoreView.showLoading();
            task.owner.loadMoreView.setVisibility(View.VISIBLE);
        }
    }
}
