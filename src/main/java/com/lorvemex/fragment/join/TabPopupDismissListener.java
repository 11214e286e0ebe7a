/*
 * When the accessory popup closes, posts RestoreNormalStyleDelayedTask on the fragment's handler,
 * so the choose control gets its normal look and clickability back only after 100 ms.
 */
package com.lorvemex.fragment.join;

import android.widget.PopupWindow;

class TabPopupDismissListener implements PopupWindow.OnDismissListener {
    final AccessorieListFragment fragment;

    TabPopupDismissListener(AccessorieListFragment owner) {
        fragment = owner;
    }

    public void onDismiss() {
        fragment.handler.postDelayed(new RestoreNormalStyleDelayedTask(this), 100L);
    }
}
