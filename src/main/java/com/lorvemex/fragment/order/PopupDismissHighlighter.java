/*
 * Posted by PopupDismissListener 100 ms after its popup closes. It resets orderStateText to the
 * normal color, sets the order_type_high background on orderStateImage and makes orderStateLayout2
 * clickable again.
 */
package com.lorvemex.fragment.order;

import com.lorvemex.R;

/**
 * 弹出框取消高亮显示
 */
class PopupDismissHighlighter implements Runnable {
    final PopupDismissListener dismissListener;

    PopupDismissHighlighter(PopupDismissListener dismissListener) {
        this.dismissListener = dismissListener;
    }

    @Override
    public void run() {
        dismissListener.activity.orderStateText.setTextColor(dismissListener.activity.getResources().getColor(R.color.text_color_normal));
        dismissListener.activity.orderStateImage.setBackgroundResource(R.mipmap.order_type_high);
        dismissListener.activity.orderStateLayout2.setClickable(true);
    }
}
