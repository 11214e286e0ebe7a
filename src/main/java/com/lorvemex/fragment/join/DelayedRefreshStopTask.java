package com.lorvemex.fragment.join;

class DelayedRefreshStopTask implements Runnable {
    final OrderDetailLoader task;

    DelayedRefreshStopTask(OrderDetailLoader task) {
        this.task = task;
    }

    @Override
    public void run() {
        // Fills the activity's order detail views from the loader.
        task.activity.fillOrderDetail();
    }
}
