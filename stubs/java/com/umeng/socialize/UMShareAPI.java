/*
 * Stand-in for Umeng share's UMShareAPI (com.umeng.socialize), a sign-in service that no registry
 * serves. There is no WeChat here, so a sign-in answers "not signed in" unless a test has given
 * the profile that WeChat would hand over (signedIn).
 */
package com.umeng.socialize;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.HashMap;
import java.util.Map;

public class UMShareAPI {

    /** Action code of a profile request. */
    private static final int ACTION_GET_PROFILE = 2;
    /** Action code of a revoked authorization. */
    private static final int ACTION_DELETE = 1;

    private static final UMShareAPI instance = new UMShareAPI();
    private static Map<String, String> profile;

    public static UMShareAPI get(Context context) {
        return instance;
    }

    /** For tests only: the profile the next sign-ins answer with, or null for "not signed in". */
    public static void signedIn(Map<String, String> weChatProfile) {
        profile = weChatProfile;
    }

    public void getPlatformInfo(Activity activity, final SHARE_MEDIA platform, final UMAuthListener listener) {
        listener.onStart(platform);
        final Map<String, String> answer = profile == null ? null : new HashMap<>(profile);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (answer == null) {
                    listener.onError(platform, ACTION_GET_PROFILE, new Throwable("未登录微信"));
                } else {
                    listener.onComplete(platform, ACTION_GET_PROFILE, answer);
                }
            }
        });
    }

    /** Revokes the app's authorization; the next sign-in asks WeChat again. */
    public void deleteOauth(Activity activity, SHARE_MEDIA platform, UMAuthListener listener) {
        if (listener != null) {
            listener.onComplete(platform, ACTION_DELETE, new HashMap<String, String>());
        }
    }
}
