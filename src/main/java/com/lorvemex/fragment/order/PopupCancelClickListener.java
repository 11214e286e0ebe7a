/*
 * Closes the activity's orderStatePopup when the view this listener is attached to is clicked.
 */
package com.lorvemex.fragment.order;

import android.view.View;

/**
 * 弹出框取消点击
 */
class PopupCancelClickListener implements View.OnClickListener {
    final OrderListActivity activity;

    PopupCancelClickListener(OrderListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.orderStatePopup.dismiss();
    }
}
