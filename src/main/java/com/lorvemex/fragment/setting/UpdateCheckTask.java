/*
 * Background check for a newer app version. It posts the device model and the installed
 * versionCode to the update endpoint, then parses the JSON reply into the fragment's updateInfo.
 * After a non-negative status it posts UpdateResultTask to the UI thread to show the outcome. The
 * fragment's canCheckUpdate flag is false while the check runs. It is set back to true on the
 * detached-activity exit, after success, and after a JSONException.
 */
package com.lorvemex.fragment.setting;

import android.app.Activity;
import android.content.pm.PackageManager;

import com.lorvemex.download.DeviceUtils;
import com.lorvemex.c.model.AppUpdateMsg;
import com.lorvemex.utils.thread.ThreadPoolUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class UpdateCheckTask implements Runnable {
    final SettingFragment fragment;

    UpdateCheckTask(SettingFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        // The flag is cleared first so the fragment can tell a check is already running.
        fragment.canCheckUpdate = false;
        Map<String, String> params = new HashMap<String, String>();
        params.put("phone_name", DeviceUtils.getDeviceModel());
        final Activity activity = fragment.getActivity();
        // If the fragment is detached there is no context for the package lookup, so the flag is
        // restored and the task exits.
        if (activity == null) {
            fragment.canCheckUpdate = true;
            return;
        }
        try {
            // The installed versionCode is sent as a decimal string via "" + int.
            params.put("version_num", ""
                    + activity
                    .getApplicationContext()
                    .getPackageManager()
                    .getPackageInfo(
                            activity.getPackageName(),
                            0).versionCode);
        } catch (PackageManager.NameNotFoundException e) {
            // Fallback version value used when the package lookup fails.
            params.put("version_num", "4");
        }
        // This is a blocking network call, so the task must run off the UI thread.
        String jsonString = fragment.client.post(params, "UTF-8",
                "https://app-backend.example/api/service/index");
        try {
            JSONObject responseJson = new JSONObject(jsonString);
            int status = responseJson.getInt("status");
            // A negative status leaves the previous updateInfo in place and posts nothing, so the
            // user sees no dialog.
            if (status >= 0) {
                // Each successful response replaces updateInfo with a new object.
                fragment.updateInfo = new AppUpdateMsg();
                fragment.updateInfo.setIsUpdata(responseJson
                        .getJSONObject("data").getString("is_update"));
                // Only when data.is_update is "1" are the version_info fields read. Otherwise
                // updateInfo carries just the flag.
                if (fragment.updateInfo.getIsUpdata().equals("1")) {
                    fragment.updateInfo.setVersion(responseJson
                            .getJSONObject("data")
                            .getJSONObject("version_info")
                            .getString("version"));
                    fragment.updateInfo.setTitle(responseJson
                            .getJSONObject("data")
                            .getJSONObject("version_info")
                            .getString("title"));
                    fragment.updateInfo.setDesc(responseJson
                            .getJSONObject("data")
                            .getJSONObject("version_info")
                            .getString("desc"));
                    fragment.updateInfo.setVersionNum(responseJson
                            .getJSONObject("data")
                            .getJSONObject("version_info")
                            .getString("version_num"));
                    fragment.updateInfo.setUrl(responseJson
                            .getJSONObject("data")
                            .getJSONObject("version_info").getString(
                                    "url"));
                    // The mandatory value comes from version_info's own is_update key, not from
                    // data.is_update.
                    fragment.updateInfo.setMandatory(responseJson
                            .getJSONObject("data")
                            .getJSONObject("version_info")
                            .getString("is_update"));
                    JSONArray functionArray = responseJson
                            .getJSONObject("data")
                            .getJSONObject("version_info")
                            .getJSONArray("function");
                    // Builds a numbered multi-line list. Example: ["a","b"] becomes "1.a\n2.b". An
                    // empty array leaves function null.
                    String function = null;
                    for (int i = 0; i < functionArray.length(); i++) {
                        if (i == 0) {
                            function = "1." + functionArray.getString(i);
                        } else {
                            function = function + "\n" + (i + 1) + "."
                                    + functionArray.getString(i);
                        }
                    }
                    fragment.updateInfo.setFunction(function);
                }

                // The result task receives this task object and reaches the fragment through it.
                ThreadPoolUtils
                        .runTaskOnUIThread(new UpdateResultTask(this));

            }
        } catch (JSONException e) {
        }

        // Reached after success or after a JSONException, such as a malformed body or a missing
        // key. In the exception case no dialog is shown.
        fragment.canCheckUpdate = true;
    }
}
