/*
 * Stand-in for Umeng analytics' MobclickAgent (com.umeng.analytics), an analytics service that
 * no registry serves: nothing is reported from here.
 */
package com.umeng.analytics;

import android.content.Context;

public class MobclickAgent {

    public static void onResume(Context context) {
    }

    public static void onPause(Context context) {
    }
}
