package com.lorvemex.activity;

import com.lorvemex.common.HttpPoster;
import com.lorvemex.global.BaseApplication;
import com.lorvemex.global.SessionManager;

import java.util.HashMap;
import java.util.Map;

/**
 * Runs on a pool thread and posts the stored coordinates with the session token.
 */
class LocationUploadTask implements Runnable {
    final HomeLocationListener homeActivity;

    LocationUploadTask(HomeLocationListener homeActivity) {
        this.homeActivity = homeActivity;
    }

    @Override
    public void run() {
        final Map<String, String> data = new HashMap<>();
        // Values are read when the task runs, not when it was queued, so a later fix or reset
        // changes what is sent.
        data.put("latitude", BaseApplication.latitude);
        data.put("longitude", BaseApplication.longitude);
        final HttpPoster poster1 = new HttpPoster();
        poster1.setToken(SessionManager.token);
        poster1.post(data, "UTF-8", "https://service.example/api/user/update_info");
    }
}
