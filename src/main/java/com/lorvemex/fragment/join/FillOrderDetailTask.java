/*
 * Runnable that asks the activity held by an OrderDetailLoader to fill in its order detail.
 */
package com.lorvemex.fragment.join;

class FillOrderDetailTask implements Runnable {
    final OrderDetailLoader task;

    FillOrderDetailTask(OrderDetailLoader task) {
        this.task = task;
    }

    @Override
    public void run() {
        task.activity.fillOrderDetail();
    }
}
