package com.lorvemex.fragment.mall;

/**
 * Task: update UI elements on the UI thread after order fetch
 */
class UpdateOrderViewTask implements Runnable {

    final FetchOrderDetailTask owner;

    UpdateOrderViewTask(FetchOrderDetailTask owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        // Runs only after orderDetail is fully filled; the goods list is set first, then the other
        // fields.
        owner.activity.adapter.setItems(owner.activity.orderDetail.getList());
        owner.activity.bindOrderData();
    }
}
