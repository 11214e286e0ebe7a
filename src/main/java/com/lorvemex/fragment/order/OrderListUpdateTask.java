/*
 * Runs on the UI thread and marks each list entry whose order id equals the confirmed one as
 * after-sales complete, with status "8", refreshing the adapter for every match.
 */
package com.lorvemex.fragment.order;

import com.lorvemex.R;
import com.lorvemex.common.AppPaths;

class OrderListUpdateTask implements Runnable {

    final OrderListConfirmTask confirmTask;

    OrderListUpdateTask(OrderListConfirmTask task) {
        this.confirmTask = task;
    }


    @Override
    public void run() {
        for (int i = 0; i < confirmTask.activity.orders.size(); i++) {
            // A null confirmed orderId matches no entry, because String.equals(null) is false.
            if (confirmTask.activity.orders.get(i).getOrderId().equals(confirmTask.orderId)) {
                confirmTask.activity.orders.get(i).setStatusName(AppPaths.getString2(R.string.order_list_after_sales_complete));
                confirmTask.activity.orders.get(i).setStatus("8");
                confirmTask.activity.adapter.notifyDataSetChanged();
            }
        }
    }
}
