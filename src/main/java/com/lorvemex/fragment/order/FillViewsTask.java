/*
 * Runnable that redraws the order screen by calling fillViews on the confirm task's activity.
 */
package com.lorvemex.fragment.order;

class FillViewsTask implements Runnable {

    final OrderDetailConfirmTask target;

    FillViewsTask(OrderDetailConfirmTask target){
        this.target = target;
    }

    @Override
    public void run() {
        target.activity.fillViews();
    }
}
