package com.lorvemex.fragment.order;

import android.widget.PopupWindow;

/**
 * 弹出框取消处理
 */
class PopupDismissHandler implements PopupWindow.OnDismissListener {
    final OrderListActivity activity;

    PopupDismissHandler(OrderListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDismiss() {
        // Runs UpdateOrderTypeViewTask on the activity's handler 100 ms after the popup closes.
        activity.handler.postDelayed(new UpdateOrderTypeViewTask(this), 100);
    }
}
