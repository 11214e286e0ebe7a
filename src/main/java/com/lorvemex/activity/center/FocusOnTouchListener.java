/*
 * Touch listener that moves focus to the touched view even in touch mode. It returns false so the
 * view still gets the event and handles clicks and text input as usual.
 */
package com.lorvemex.activity.center;

import android.view.MotionEvent;
import android.view.View;

class FocusOnTouchListener implements View.OnTouchListener {
    final StoresJoinActivity activity;

    FocusOnTouchListener(StoresJoinActivity activity) {
        this.activity = activity;
    }

    public boolean onTouch(View view, MotionEvent motionEvent) {
        view.requestFocusFromTouch();
        return false;
    }
}
