/*
 * Posts the stored latitude and longitude, together with the session token, to the user info
 * endpoint on a worker thread.
 */
package com.lorvemex.activity;

import com.lorvemex.common.HttpPoster;
import com.lorvemex.global.BaseApplication;
import com.lorvemex.global.SessionManager;

import java.util.HashMap;
import java.util.Map;

class LocationUploadTask implements Runnable {
    final HomeLocationListener listener;

    LocationUploadTask(HomeLocationListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        final Map<String, String> data = new HashMap<>();
        // The coordinates are read when the task runs, not when it is queued, so a fix stored in
        // between is the one that gets sent.
        data.put("latitude", BaseApplication.latitude);
        data.put("longitude", BaseApplication.longitude);
        final HttpPoster poster = new HttpPoster();
        poster.setToken(SessionManager.token);
        poster.post(data, "UTF-8", "https://service.example/api/user/update_info");
    }
}
