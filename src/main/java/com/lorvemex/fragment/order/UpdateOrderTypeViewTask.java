/*
 * Restores the service mode row to its normal text color and icon, and makes it clickable again,
 * through the activity held by the given handler.
 */
package com.lorvemex.fragment.order;

import com.lorvemex.R;

/**
 * 更新订单类型视图任务
 */
class UpdateOrderTypeViewTask implements Runnable {
    final PopupDismissHandler holder;

    UpdateOrderTypeViewTask(PopupDismissHandler popupDismissHandler) {
        holder = popupDismissHandler;
    }

    @Override
    public void run() {
        holder.activity.serviceModeText.setTextColor(holder.activity.getResources().getColor(R.color.text_color_normal));
        holder.activity.serviceModeImage.setBackgroundResource(R.mipmap.order_type_high);
        holder.activity.serviceModeLayout.setClickable(true);
    }
}
