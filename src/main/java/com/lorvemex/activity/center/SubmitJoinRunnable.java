/*
 * Checks the store-join form and sends it. run first checks the uploaded image urls and the fields
 * its mode requires. It then builds a form map from the activity's inputs, picker codes and upload
 * urls, and posts it with the session token through the activity's joinApi. The post blocks and
 * the UI work is pushed through showToastOnUiThread and runTaskOnUIThread, so run is meant for a
 * background thread. Every return path shown sets canRequest back to true, so a later tap can
 * submit again.
 */
package com.lorvemex.activity.center;

import android.text.TextUtils;

import com.lorvemex.R;
import com.lorvemex.common.AppPaths;
import com.lorvemex.common.HttpPoster;
import com.lorvemex.common.ToastUtils;
import com.lorvemex.global.SessionManager;
import com.lorvemex.utils.thread.ThreadPoolUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

class SubmitJoinRunnable implements Runnable {
    final StoresJoinActivity activity;

    SubmitJoinRunnable(StoresJoinActivity activity) {
        this.activity = activity;
    }

    public void run() {
        // Each check returns at the first missing item, so the user sees one tip at a time, in
        // this order. canRequest, cleared at the tap, is set back first.
        if (activity.idCardFrontUrl == null) {
            ToastUtils.showToastOnUiThread(AppPaths.getString2(R.string.store_join_image_tip07));
            activity.canRequest = true;
            return;
        }
        if (activity.idCardBackUrl == null) {
            ToastUtils.showToastOnUiThread(AppPaths.getString2(R.string.store_join_image_tip08));
            activity.canRequest = true;
            return;
        }
        if (activity.generalUrl3 == null) {
            ToastUtils.showToastOnUiThread(AppPaths.getString2(R.string.store_join_image_tip09));
            activity.canRequest = true;
            return;
        }

        // Comparing the title with the join_text_type01 string picks the mode: that mode needs a
        // typed store name and the fourth image, while the other mode needs a chosen storeId.
        if (activity.title.equals(AppPaths.getString2(R.string.join_text_type01))) {
            if (TextUtils.isEmpty(activity.storeNameInput.getText().toString())) {
                ToastUtils.showToastOnUiThread(AppPaths.getString2(R.string.store_join_store_tip));
                activity.canRequest = true;
                return;
            }
            if (activity.generalUrl4 == null) {
                ToastUtils.showToastOnUiThread(AppPaths.getString2(R.string.store_join_image_tip05));
                activity.canRequest = true;
                return;
            }
        } else {
            if (activity.storeId == null) {
                ToastUtils.showToastOnUiThread(AppPaths.getString2(R.string.store_join_image_tip06));
                activity.canRequest = true;
                return;
            }
        }

        // Loading is shown only after all checks pass, so an early return never leaves it on
        // screen.
        activity.showLoadingTask();

        Map<String, String> params = new HashMap<>();
        params.put("name", activity.nameInput.getText().toString());
        params.put("mobile", activity.phoneInput.getText().toString());
        params.put("code", activity.codeInput.getText().toString());
        // unique_id is sent only when the code request produced one.
        if (activity.codeUniqueId != null) {
            params.put("unique_id", activity.codeUniqueId);
        }
        // These codes are filled in by the city picker listener.
        params.put("province_id", activity.provinceId);
        params.put("city_id", activity.cityId);
        params.put("area_id", activity.areaId);
        params.put("address_detail", activity.storeAddressInput.getText().toString());
        params.put("IDCart_font", activity.idCardFrontUrl);
        params.put("IDCart_reverse", activity.idCardBackUrl);
        params.put("IDCart_people", activity.generalUrl3);
        // supplier_license is sent only when the fourth image was uploaded, which the first mode
        // requires.
        if (activity.generalUrl4 != null) {
            params.put("supplier_license", activity.generalUrl4);
        }
        // A chosen store sends its id and the name shown in storeChooseText; otherwise the typed
        // store name is sent.
        if (activity.storeId != null) {
            params.put("suppliers_id", activity.storeId);
            params.put("store_name", activity.storeChooseText.getText().toString());
        } else {
            params.put("store_name", activity.storeNameInput.getText().toString());
        }

        HttpPoster httppost = activity.joinApi;
        httppost.setToken(SessionManager.token);

        // A blocking call whose reply is parsed as JSON, using the same status rule as the image
        // uploads.
        String result = httppost.post(params, "UTF-8", "https://shop.example/api/join/submit");
        try {
            JSONObject json = new JSONObject(result);
            int retStatus = json.getInt("status");
            if (retStatus >= 0) {
                // The success UI changes, including dismissing the loading view, are posted to the
                // UI thread.
                ThreadPoolUtils.runTaskOnUIThread(new JoinSuccessRunnable(this));
            } else {
                activity.hideLoadingTask();
                ToastUtils.showToastOnUiThread(json.getString("msg"));
            }
        } catch (JSONException e) {
            activity.hideLoadingTask();
            ToastUtils.showToastOnUiThread(AppPaths.getString2(R.string.network_parsing_error));
        }
        // Reached after both success and failure, re-enabling submission.
        activity.canRequest = true;
    }
}
