/*
 * Shows either an HTML string (extra "url") or a web address (extra "path") in a com.tencent.smtt
 * WebView, with a title and a progress bar. initData registers a broadcast receiver that closes
 * the screen when a matching order id arrives, configures the WebView, then loads at once if the
 * network is up or else waits for a NetworkMonitor callback to load. While pages run, the chrome
 * client drives the progress bar, and the page client intercepts links for three shopping-app
 * schemes and offers to open the installed app in a dialog. onDestroy tears everything down; for
 * HTML-string content the final WebView destroy is deferred through DestroyWebViewTimerTask and
 * WebViewDestroyTask.
 */
package com.lorvemex.activity.web;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ProgressBar;

import com.lorvemex.R;
import com.lorvemex.c.network.NetworkMonitor;
import com.lorvemex.common.AppPaths;
import com.lorvemex.common.ToastUtils;
import com.lorvemex.dialog.AppUpdataDialog;
import com.lorvemex.global.BaseActivity;
import com.lorvemex.view.baseitem.TitleBarItem;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

import java.util.Timer;

public class WebViewActivity extends BaseActivity implements NetworkMonitor.NetworkListener {

    private TitleBarItem titleBar;
    private ProgressBar progressBar;
    WebView webView;
    private String url;
    private String path;
    /**
     * Set only when the first load is skipped for lack of network; onNetworkChanged clears it on
     * the first connected callback, so the page loads once.
     */
    private boolean needsReload = false;

    private OrderPayReceiver payReceiver;

    @Override
    protected void initView() {
        titleBar = (TitleBarItem) findViewById(R.id.activity_webview_titlebar);
        webView = (WebView) findViewById(R.id.activity_webview);
        progressBar = (ProgressBar) findViewById(R.id.activity_webview_progressBar);
    }

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    protected void initData() {
        payReceiver = new OrderPayReceiver();
        IntentFilter intentFilter = new IntentFilter();
        // OrderPayReceiver compares the "id" extra of this broadcast with this activity's own
        // "order_id" extra.
        intentFilter.addAction("com.dangrixiu.receiver.WebPaySuccessReceiver");
        registerReceiver(payReceiver, intentFilter);

        path = getIntent().getStringExtra("path");
        // Despite its name this extra holds HTML markup, not an address: it is fed to
        // loadDataWithBaseURL and wins over "path" when both are present; with neither, nothing is
        // loaded.
        url = getIntent().getStringExtra("url");
        String title = getIntent().getStringExtra("title");

        configureWebView();

        if (NetworkMonitor.getInstance().isConnected()) {
            if (url != null)
                webView.loadDataWithBaseURL(null, url, "text/html", "UTF-8", null);
            else if (path != null)
                webView.loadUrl(path);
        } else {
            // The listener registered here is removed in onDestroy; while the flag stays true,
            // every connected callback would retry the load.
            needsReload = true;
            ToastUtils.showToast(AppPaths.getString2(R.string.network_error));
            NetworkMonitor.getInstance().addListener(this);
        }

        titleBar.setTitle(title);
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void configureWebView() {
        WebSettings settings = webView.getSettings();

        // Zoom controls are on only for HTML-string content, the same case in which onDestroy
        // waits the zoom-controls timeout before destroying the WebView.
        if (url != null) {
            settings.setBuiltInZoomControls(true);
        } else {
            settings.setBuiltInZoomControls(false);
        }

        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        settings.setSavePassword(true);
        settings.setSaveFormData(true);
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setSupportMultipleWindows(true);
        settings.setSupportZoom(true);

        webView.setWebViewClient(new PageWebViewClient());
        webView.setWebChromeClient(new ProgressChromeClient());
    }

    @Override
    protected void setContentLayout(Bundle savedInstanceState) {
        setContentView(R.layout.activity_webview);
    }

    @Override
    protected void setListeners() {
    }

    @Override
    protected void onDestroy() {
        // Dismiss the app-open dialog before the window goes away; it is null if no link was ever
        // intercepted.
        if (appOpenDialog != null) {
            appOpenDialog.dismiss();
        }
        if (payReceiver != null) {
            unregisterReceiver(payReceiver);
        }
        super.onDestroy();
        NetworkMonitor.getInstance().removeListener(this);
        // Loading a blank page and detaching both clients stops any late callbacks from touching
        // the progress bar or showing toasts after the screen has closed.
        webView.loadUrl("about:blank");
        webView.setWebViewClient(null);
        webView.setWebChromeClient(null);
        webView.stopLoading();
        webView.setVisibility(View.GONE);

        if (url != null) {
            // The platform's zoom-controls timeout in milliseconds; Timer runs the task on its own
            // thread, which is why the task reposts the destroy to the UI thread.
            long delay = ViewConfiguration.getZoomControlsTimeout();
            new Timer().schedule(new DestroyWebViewTimerTask(this), delay);
        } else {
            // Path-loaded pages never enabled zoom controls, so the WebView is destroyed right
            // away.
            webView.destroy();
            webView = null;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        webView.onPause();
        webView.pauseTimers();
    }

    @Override
    protected void onResume() {
        super.onResume();
        webView.onResume();
        webView.resumeTimers();
    }

    @Override
    public void onNetworkChanged() {
        // While still disconnected nothing happens and needsReload stays true, so a later
        // connected callback retries.
        if (NetworkMonitor.getInstance().isConnected()) {
            if (needsReload) {
                needsReload = false;
                if (url != null)
                    webView.loadDataWithBaseURL(null, url, "text/html", "UTF-8", null);
                else if (path != null)
                    webView.loadUrl(path);
            }
        }
    }

    public class ProgressChromeClient extends WebChromeClient {
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            super.onProgressChanged(view, newProgress);
            // Progress runs from 0 to 100; at 100 the bar is hidden, and any lower value shows it
            // with that value.
            if (newProgress == 100) {
                progressBar.setVisibility(View.INVISIBLE);
            } else {
                progressBar.setVisibility(View.VISIBLE);
                progressBar.setProgress(newProgress);
            }
        }
    }

    public class PageWebViewClient extends WebViewClient {

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
            // Hides the bar on error, since a failed load may never report 100 progress.
            progressBar.setVisibility(View.INVISIBLE);
            ToastUtils.showToast(AppPaths.getString2(R.string.web_loading_error));
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            if (url.length() >= 8 && url.substring(0, 8).indexOf("http") > 0) {
                view.loadUrl(url);
            }
            try {
                // Each scheme is taken over only when its app is installed; otherwise, or if
                // anything in these checks throws, control reaches return false.
                if (url.contains("openapp.jdmobile://") && isAppInstalled("com.jingdong.app.mall")) {
                    showAppOpenDialog(AppPaths.getString2(R.string.product_webview_dialog_app_name01), url);
                    return true;
                } else if (url.contains("tbopen://") && isAppInstalled("com.taobao.taobao")) {
                    showAppOpenDialog(AppPaths.getString2(R.string.product_webview_dialog_app_name02), url);
                    return true;
                } else if (url.contains("tmall://") && isAppInstalled("com.tmall.wireless")) {
                    showAppOpenDialog(AppPaths.getString2(R.string.product_webview_dialog_app_name03), url);
                    return true;
                }
            } catch (Exception e) {
            } catch (Error e) {
            }
            // False lets the WebView handle the URL itself.
            return false;
        }
    }

    // Other apps' /data/data folders are hidden from an app since Android 11: ask the package manager.
    private boolean isAppInstalled(String packageName) {
        // Flags 0 asks for no extra package details, since only whether the lookup succeeds
        // matters.
        try {
            getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * Holds only the most recent dialog, since each showAppOpenDialog call replaces it; onDestroy
     * dismisses it.
     */
    private AppUpdataDialog appOpenDialog;

    /**
     * The intercepted scheme URL is handed to AppOpenClickListener for the positive button; the
     * negative button only cancels.
     */
    private void showAppOpenDialog(String appName, final String url) {
        appOpenDialog = new AppUpdataDialog.Builder(this)
                .setTopText(AppPaths.getString2(R.string.wallet_center_tip01))
                .setTitle(AppPaths.getStringWithArg(R.string.product_webview_dialog_tip, appName))
                .setPositiveButton(AppPaths.getString2(R.string.dialog_text_sure)
                        , new AppOpenClickListener(this, url))
                .setNegativeButton(AppPaths.getString2(R.string.dialog_text_cancel)
                        , new CancelClickListener(this))
                .create();
        // Tapping outside the dialog or pressing back dismisses it, as the cancel button does.
        appOpenDialog.setCanceledOnTouchOutside(true);
        appOpenDialog.setCancelable(true);
        appOpenDialog.show();
    }

    private void closeActivity() {
        this.finish();
    }

    private class OrderPayReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            String id = intent.getStringExtra("id");
            Intent i = getIntent();
            // Closes only when the broadcast carries an "id" equal to this screen's "order_id"; a
            // broadcast without "id" is ignored.
            if (id != null && id.equals(i.getStringExtra("order_id"))) {
                closeActivity();
            }
        }
    }
}
