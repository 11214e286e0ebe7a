/*
 * When its popup closes, posts PopupDismissHighlighter on the activity's handler with a 100 ms
 * delay instead of restyling at once.
 */
package com.lorvemex.fragment.order;

import android.widget.PopupWindow;

/**
 * 弹出框取消监听器
 */
class PopupDismissListener implements PopupWindow.OnDismissListener {
    final OrderListActivity activity;

    PopupDismissListener(OrderListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDismiss() {
        activity.handler.postDelayed(new PopupDismissHighlighter(this), 100);
    }
}
