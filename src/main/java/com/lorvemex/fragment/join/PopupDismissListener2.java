/*
 * When the usage popup is dismissed, schedules PopupRestoreTask 100 ms later on the fragment's
 * handler to restore the trigger's look.
 */
package com.lorvemex.fragment.join;

import android.widget.PopupWindow;

class PopupDismissListener2 implements PopupWindow.OnDismissListener {
    final AccessorieListFragment owner;

    PopupDismissListener2(AccessorieListFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onDismiss() {
        owner.handler.postDelayed(new PopupRestoreTask(this), 100);
    }
}
