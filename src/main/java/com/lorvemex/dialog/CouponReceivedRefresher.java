/*
 * Runs on the UI thread after a successful claim. It marks the claimed coupon as type "1" and
 * labels its button as received. The main button then gets the receive text if any coupon still
 * has type "0".
 */
package com.lorvemex.dialog;

import com.lorvemex.R;
import com.lorvemex.common.AppPaths;

class CouponReceivedRefresher implements Runnable {
    final CouponReceiveTask task;

    CouponReceivedRefresher(CouponReceiveTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        task.builder.coupons.get(task.index).setType("1");
        task.button.setText(AppPaths.getString2(R.string.memory_grab_order_receive_already));
        String text = AppPaths.getString2(R.string.memory_grab_order_receive_already);
        // For example, types 1,1,0,1 give the receive text, and all 1s keep the received text.
        for (int i = 0; i < task.builder.coupons.size(); i ++) {
            if(task.builder.coupons.get(i).getType().equals("0")) {
                text = AppPaths.getString2(R.string.memory_grab_order_receive);
            }
        }
        task.builder.positiveButton.setText(text);
    }
}
