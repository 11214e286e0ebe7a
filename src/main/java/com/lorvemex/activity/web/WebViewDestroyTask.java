/*
 * Runs on the UI thread after the delayed timer fires, destroying the activity's WebView and then
 * clearing the field to null.
 */
package com.lorvemex.activity.web;

class WebViewDestroyTask implements Runnable {

    final DestroyWebViewTimerTask timerTask;

    WebViewDestroyTask(DestroyWebViewTimerTask destroyWebViewTimerTask) {
        timerTask = destroyWebViewTimerTask;
    }

    public void run() {
        timerTask.activity.webView.destroy();
        timerTask.activity.webView = null;
    }
}
