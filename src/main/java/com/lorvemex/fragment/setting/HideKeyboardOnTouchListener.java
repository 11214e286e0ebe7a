/*
 * Hides the soft keyboard opened for the coupon code box whenever the coupon list is touched.
 */
package com.lorvemex.fragment.setting;

import android.view.MotionEvent;
import android.view.View;

/**
 * 触摸列表隐藏键盘
 */
class HideKeyboardOnTouchListener implements View.OnTouchListener {

    final CouponFragment fragment;

    HideKeyboardOnTouchListener(CouponFragment fragment) {
        this.fragment = fragment;
    }

    // Hide the keyboard when the ListView is touched
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (fragment.inputMethodManager != null && fragment.inputMethodManager.isActive()) {
            fragment.inputMethodManager.hideSoftInputFromWindow(fragment.codeInput.getWindowToken(), 0);
        }
        // Returning false leaves the event unconsumed, so the list still scrolls and handles item
        // clicks.
        return false;
    }
}
