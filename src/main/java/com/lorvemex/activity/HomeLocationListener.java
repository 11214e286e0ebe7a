/*
 * Receives the one-shot location result for HomeActivity and tears down its client. It stores the
 * coordinates in BaseApplication only when the fix lies in the country named by a string resource.
 * A stored fix is uploaded on a worker thread when a session token exists and the network is
 * connected.
 */
package com.lorvemex.activity;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.lorvemex.R;
import com.lorvemex.common.AppPaths;
import com.lorvemex.c.network.NetworkMonitor;
import com.lorvemex.global.BaseApplication;
import com.lorvemex.global.SessionManager;
import com.lorvemex.utils.thread.ThreadPoolUtils;

class HomeLocationListener implements AMapLocationListener {
    final HomeActivity homeActivity;

    HomeLocationListener(HomeActivity homeActivity) {
        this.homeActivity = homeActivity;
    }

    @Override
    public void onLocationChanged(AMapLocation loc) {
        // The client is stopped and destroyed on every callback, including errors, so any new
        // request needs startLocation to build another client.
        homeActivity.locating = false;
        homeActivity.locationClient.stopLocation();
        homeActivity.locationClient.onDestroy();
        if (loc != null && loc.getErrorCode() == 0) {
            // A failed fix leaves the stored coordinates as they were; only a successful fix
            // outside the country clears them.
            if (!loc.getCountry().equals(AppPaths.getString2(R.string.address_add_country))) {
                BaseApplication.latitude = null;
                BaseApplication.longitude = null;
            } else {
                BaseApplication.latitude = "" + loc.getLatitude();
                BaseApplication.longitude = "" + loc.getLongitude();
                if (SessionManager.token != null && NetworkMonitor.getInstance().isConnected()) {
                    ThreadPoolUtils.runTaskOnThread(new LocationUploadTask(this));
                }
            }
        }
    }
}
