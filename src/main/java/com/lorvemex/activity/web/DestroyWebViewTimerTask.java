/*
 * Timer callback that hops from the Timer's background thread to the UI thread, where
 * WebViewDestroyTask destroys the activity's WebView once the scheduled delay has passed.
 */
package com.lorvemex.activity.web;

import com.lorvemex.utils.thread.ThreadPoolUtils;

import java.util.TimerTask;

class DestroyWebViewTimerTask extends TimerTask {

    final WebViewActivity activity;

    DestroyWebViewTimerTask(WebViewActivity activity) {
        this.activity = activity;
    }

    public void run() {
        ThreadPoolUtils.runTaskOnUIThread(new WebViewDestroyTask(this));
    }
}
