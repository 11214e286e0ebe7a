/*
 * Stand-in for Umeng push's UmengNotifyClickActivity (com.umeng.message), which no registry
 * serves: the screen a tapped push notification opens. It hands the intent it was started with
 * to onMessage once the subclass has finished onCreate.
 */
package com.umeng.message;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

public class UmengNotifyClickActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                onMessage(getIntent());
            }
        });
    }

    public void onMessage(android.content.Intent intent) {
    }
}
