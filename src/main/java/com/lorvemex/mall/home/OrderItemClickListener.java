/*
 * Row click handler for the order list. It opens the detail screen for the tapped order and
 * expects a result under REQUEST_ORDER_DETAIL, the same as OpenOrderDetailTask.
 */
package com.lorvemex.mall.home;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.lorvemex.fragment.join.JoinOrderDetailActivity;
import com.lorvemex.model.order.OrderData;

//点击列表
class OrderItemClickListener implements AdapterView.OnItemClickListener {
    final JoinMineFragment owner;

    OrderItemClickListener(JoinMineFragment outer) {
        owner = outer;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // List positions are one ahead of adapter items: position 0 is ignored and position 3
        // reads item 2. Any position past getCount() is ignored too.
        if (position != 0) {
            if (position <= owner.orderAdapter.getCount()) {
                String orderId = ((OrderData) owner.orderAdapter.getItem(position - 1)).getOrderId();
                Intent intent = new Intent(owner.getActivity(), JoinOrderDetailActivity.class);
                intent.putExtra("order_id", orderId);
                owner.startActivityForResult(intent, owner.REQUEST_ORDER_DETAIL);
            }
        }
    }
}
