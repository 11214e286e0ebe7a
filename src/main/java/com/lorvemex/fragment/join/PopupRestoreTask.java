/*
 * Restores the usage filter trigger after its popup closes: normal text color, the order_type_high
 * icon, and clickable again.
 */
package com.lorvemex.fragment.join;

import com.lorvemex.R;

class PopupRestoreTask implements Runnable {
    /**
     * The fragment is reached through this listener's own owner field.
     */
    final PopupDismissListener2 owner;

    PopupRestoreTask(PopupDismissListener2 owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.owner.useText.setTextColor(owner.owner.getResources().getColor(R.color.text_color_normal));
        owner.owner.useImage.setBackgroundResource(R.mipmap.order_type_high);
        owner.owner.useLayout.setClickable(true);
    }
}
