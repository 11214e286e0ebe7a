/*
 * Returns the statistics fragment's type control to its normal look: normal text color, the
 * order_type_high image, and clickable again.
 */
package com.lorvemex.fragment.join;

import com.lorvemex.R;

class RestoreNormalStyleTask implements Runnable {
    final PopupDismissListener holder;

    RestoreNormalStyleTask(PopupDismissListener listener) {
        holder = listener;
    }

    public void run() {
        holder.fragment.typeText.setTextColor(holder.fragment.getResources().getColor(R.color.text_color_normal));
        holder.fragment.typeImage.setBackgroundResource(R.mipmap.order_type_high);
        holder.fragment.typeLayout.setClickable(true);
    }
}
