/*
 * Acts on the delayed splash message: it starts GuideActivity on the first launch or HomeActivity
 * on later launches, then finishes the splash.
 */
package com.lorvemex.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Message;

import com.lorvemex.global.SessionManager;

class SplashHandler extends Handler {

    final SplashActivity splashActivity;

    SplashHandler(SplashActivity splashActivity) {
        this.splashActivity = splashActivity;
    }

    @Override
    public void handleMessage(Message msg) {
        // Message codes other than splashMessageId are ignored.
        if (msg.what == splashActivity.splashMessageId) {
            // hasLaunchedBefore returns true once the flag is set, so that case goes to HomeActivity.
            if (splashActivity.hasLaunchedBefore()) {
                splashActivity.startActivity(new Intent(splashActivity, HomeActivity.class));
            } else {
                splashActivity.startActivity(new Intent(splashActivity, GuideActivity.class));

                // The flag is written only after the guide is started, and commit writes it
                // synchronously. Example: the first launch reads false, opens the guide and stores
                // true, so the next launch opens HomeActivity.
                final SharedPreferences.Editor editor = SessionManager.preferences.edit();
                editor.putBoolean("PREF_FIRST_KEY_4", true);
                editor.commit();
            }
            splashActivity.finish();
        }
    }
}
