/*
 * When the type popup closes, posts RestoreNormalStyleTask on the fragment's handler, so the type
 * control gets its normal look and clickability back only after 100 ms.
 */
package com.lorvemex.fragment.join;

import android.widget.PopupWindow;

class PopupDismissListener implements PopupWindow.OnDismissListener {
    final JoinOrderStatisFragment fragment;

    PopupDismissListener(JoinOrderStatisFragment owner) {
        fragment = owner;
    }

    public void onDismiss() {
        fragment.handler.postDelayed(new RestoreNormalStyleTask(this), 100L);
    }
}
