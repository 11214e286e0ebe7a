/*
 * Stand-in for Umeng push's PushAgent (com.umeng.message), a push service that no registry
 * serves: nothing is pushed here, so there is nothing to start.
 */
package com.umeng.message;

import android.content.Context;

public class PushAgent {

    private static PushAgent instance;

    public static synchronized PushAgent getInstance(Context context) {
        if (instance == null) {
            instance = new PushAgent();
        }
        return instance;
    }

    public void onAppStart() {
    }
}
