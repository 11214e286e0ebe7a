/*
 * Returns the accessory list's choose control to its normal look: normal text color, the
 * order_type_high image, and clickable again.
 */
package com.lorvemex.fragment.join;

import com.lorvemex.R;

class RestoreNormalStyleDelayedTask implements Runnable {
    final TabPopupDismissListener holder;

    RestoreNormalStyleDelayedTask(TabPopupDismissListener listener) {
        holder = listener;
    }

    public void run() {
        holder.fragment.chooseText.setTextColor(holder.fragment.getResources().getColor(R.color.text_color_normal));
        holder.fragment.chooseImage.setBackgroundResource(R.mipmap.order_type_high);
        holder.fragment.chooseLayout.setClickable(true);
    }
}
