/*
 * Shows the splash layout for 1000 ms and then hands off to SplashHandler, which picks the next
 * screen from a first-launch preference.
 */
package com.lorvemex.activity;

import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;

import com.lorvemex.R;
import com.lorvemex.global.BaseActivity;
import com.lorvemex.global.SessionManager;

/**
 * 闪屏页
 *
 */
public class SplashActivity extends BaseActivity {

    int splashMessageId = 110;

    private long splashDelay = 1000;
    /**
     * Created while the activity is being constructed, so the handler uses that thread's looper
     * and its messages run there.
     */
    private Handler handler = new SplashHandler(this);

    /**
     * 读取首次启动标记
     * @return 已启动过则返回true，否则返回false
     */
    final boolean hasLaunchedBefore() {
        // Defaults to false when the key was never written, so a fresh install reads as a first
        // launch.
        return SessionManager.preferences.getBoolean("PREF_FIRST_KEY_4", false);
    }

    @Override
    protected void initData() {
        handler.sendEmptyMessageDelayed(splashMessageId, splashDelay);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removing the pending message stops the handler from starting a screen after the splash
        // is destroyed, for example when it is left within the delay.
        handler.removeMessages(splashMessageId);
    }

    @Override
    protected void initView() {

    }

    //返回键
    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // Every key, including back, is consumed without calling super, so the splash cannot be
        // left before the delay ends.
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:

                break;
            default:
                return true;
        }
        return true;
    }

    @Override
    protected void setContentLayout(Bundle savedInstanceState) {
        setContentView(R.layout.activity_splash);
    }

    @Override
    protected void setListeners() {

    }
}
