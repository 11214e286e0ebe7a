/*
 * Click listener that closes the order list's service mode popup; the activity's serviceModePopup
 * must be set by click time.
 */
package com.lorvemex.fragment.order;

import android.view.View;

/**
 * 取消服务模式弹窗监听
 */
class DismissOrderListPopupListener implements View.OnClickListener {
    final OrderListActivity activity;

    DismissOrderListPopupListener(OrderListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.serviceModePopup.dismiss();
    }
}
