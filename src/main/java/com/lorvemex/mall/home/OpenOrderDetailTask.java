/*
 * UI-thread step after an order is confirmed. It switches the fragment to tab 2 and opens the
 * detail screen for the confirmed id, expecting a result under REQUEST_ORDER_DETAIL.
 */
package com.lorvemex.mall.home;

import android.content.Intent;

import com.lorvemex.fragment.join.JoinOrderDetailActivity;

class OpenOrderDetailTask implements Runnable {
    final ConfirmOrderTask task;

    OpenOrderDetailTask(ConfirmOrderTask outer) {
        task = outer;
    }

    @Override
    public void run() {
        task.owner.switchTab(2);
        Intent intent = new Intent(task.owner.getActivity(), JoinOrderDetailActivity.class);
        intent.putExtra("order_id", task.orderId);
        task.owner.startActivityForResult(intent, task.owner.REQUEST_ORDER_DETAIL);
    }
}
