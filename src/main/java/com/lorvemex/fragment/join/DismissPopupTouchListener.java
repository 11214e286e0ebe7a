/*
 * Touch listener that closes ResetPasswordActivity's popup window if it is showing and clears the
 * field, so later checks see no popup.
 */
package com.lorvemex.fragment.join;

import android.view.MotionEvent;
import android.view.View;

class DismissPopupTouchListener implements View.OnTouchListener {
    final ResetPasswordActivity activity;

    DismissPopupTouchListener(ResetPasswordActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (activity.popupWindow != null && activity.popupWindow.isShowing()) {
            activity.popupWindow.dismiss();
            activity.popupWindow = null;
        }
        // Returning false leaves the touch unconsumed, so the view still handles it.
        return false;
    }
}
