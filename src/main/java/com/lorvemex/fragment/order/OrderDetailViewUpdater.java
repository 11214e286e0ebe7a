/*
 * Runs on the UI thread after LoadOrderDetailTask has filled activity.order. It writes the order
 * number and time, each after its label text, sets the phone name and color, and hands the fault
 * list to the fault adapter. It reads the order through the task, so the order must not be null.
 */
package com.lorvemex.fragment.order;

import com.lorvemex.R;
import com.lorvemex.common.AppPaths;

/**
 * 订单详情界面数据更新
 */
class OrderDetailViewUpdater implements Runnable {

    final LoadOrderDetailTask task;

    OrderDetailViewUpdater(final LoadOrderDetailTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        task.activity.orderNumView.setText(AppPaths.getString2(R.string.order_detail_order_num) +
                task.activity.order.getOrderSn());
        task.activity.orderTimeView.setText(AppPaths.getString2(R.string.order_detail_order_time) +
                task.activity.order.getAddTime());
        task.activity.phoneNameView.setText(task.activity.order.getPhoneName());
        task.activity.phoneColorView.setText(task.activity.order.getColorName());
        task.activity.faultAdapter.setFaults(task.activity.order.getFaultDataList());
    }
}
