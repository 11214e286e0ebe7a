/*
 * Fetches the home service index on a worker thread, sending the device model and the app's
 * versionCode along with the session token. When the status is zero or more, it posts
 * ServiceIndexUpdateTask with the raw response to the UI thread. Error toasts appear only while
 * the fragment's dataLoaded flag is false. networkRefreshEnabled stays false for the whole run, so
 * HomeRefreshListener ignores pulls in the meantime.
 */
package com.lorvemex.mall.home;

import android.app.Activity;
import android.content.pm.PackageManager;

import com.lorvemex.R;
import com.lorvemex.common.AppPaths;
import com.lorvemex.common.HttpPoster;
import com.lorvemex.common.ToastUtils;
import com.lorvemex.download.DeviceUtils;
import com.lorvemex.global.SessionManager;
import com.lorvemex.utils.thread.ThreadPoolUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

class ServiceIndexFetchTask implements Runnable {
    final HomeFragment fragment;

    ServiceIndexFetchTask(HomeFragment homeFragment) {
        this.fragment = homeFragment;
    }

    public void run() {
        String response;
        this.fragment.networkRefreshEnabled = false;
        Map<String, String> paramsMap = new HashMap();
        paramsMap.put("phone_name", DeviceUtils.getDeviceModel());
        final Activity activity = this.fragment.getActivity();
        // A detached fragment has no activity to read the package from, so the flag is restored
        // before returning to keep later refreshes from being blocked.
        if (activity == null) {
            this.fragment.networkRefreshEnabled = true;
            return;
        }
        try {
            paramsMap.put("version_num", activity.getApplicationContext().getPackageManager().getPackageInfo(activity.getPackageName(), 0).versionCode + "");
        } catch (PackageManager.NameNotFoundException e) {
            // Fixed fallback sent when the package lookup fails.
            paramsMap.put("version_num", "4");
        }
        // userHelper is the fragment's shared poster; the token is set again on every run, so a
        // newer login is picked up.
        HttpPoster userHelper = this.fragment.userHelper;
        userHelper.setToken(SessionManager.token);
        response = userHelper.post(paramsMap, "UTF-8", "https://wx.fixservice.example/api/service/index");
        try {
            JSONObject json = new JSONObject(response);
            if (json.getInt("status") >= 0) {
                ThreadPoolUtils.runTaskOnUIThread(new ServiceIndexUpdateTask(this, response));
            } else if (!this.fragment.dataLoaded) {
                ToastUtils.showToastOnUiThread(json.getString("msg"));
            }
        } catch (JSONException e) {
            if (!this.fragment.dataLoaded) {
                ToastUtils.showToastOnUiThread(AppPaths.getString2(R.string.network_parsing_error));
            }
        }
        // Called after every request, even after an error. dataLoaded is then reset, so errors from
        // the next fetch can be shown again.
        this.fragment.stopRefreshingOnUi();
        this.fragment.dataLoaded = false;
        this.fragment.networkRefreshEnabled = true;
    }
}
