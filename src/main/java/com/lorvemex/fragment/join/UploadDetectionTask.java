/*
 * Background job that records one uploaded detection image on the order: it maps the upload type
 * to the matching server field, adds order_id when known, and posts the request with the session
 * token. On a non-negative status it queues UploadResultTask on the UI thread to store the path
 * and mark the slot uploaded; otherwise it shows the server message or a parse error toast.
 */
package com.lorvemex.fragment.join;

import com.lorvemex.R;
import com.lorvemex.common.AppPaths;
import com.lorvemex.common.ToastUtils;
import com.lorvemex.global.SessionManager;
import com.lorvemex.utils.thread.ThreadPoolUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

class UploadDetectionTask implements Runnable {
    final JoinOrderDetailActivity activity;
    final int uploadType;
    /**
     * Value sent for the image field and stored on the order on success.
     */
    final String imagePath;

    UploadDetectionTask(JoinOrderDetailActivity activity, int uploadType, String imagePath) {
        this.activity = activity;
        this.uploadType = uploadType;
        this.imagePath = imagePath;
    }

    @Override
    public void run() {
        // Cleared for the whole request so UploadResultCallback won't start submitDetectionImage
        // meanwhile. It is restored at the end.
        activity.canOperate = false;
        Map<String, String> params = new HashMap<>();
        // Example: uploadType equal to requestCodeImage02 sends the path as repair_agreement_back;
        // a type matching no request code sends no image field.
        if (uploadType == activity.requestCodeImage01) {
            params.put("repair_agreement_front", imagePath);
        } else if (uploadType == activity.requestCodeImage02) {
            params.put("repair_agreement_back", imagePath);
        } else if (uploadType == activity.requestCodeImage03) {
            params.put("repair_agreement_detail", imagePath);
        } else if (uploadType == activity.requestCodeImage04) {
            params.put("phone_img1", imagePath);
        } else if (uploadType == activity.requestCodeImage05) {
            params.put("phone_img2", imagePath);
        }
        // Without an orderId the request carries only the image field.
        if (activity.orderId != null) {
            params.put("order_id", activity.orderId);
        }
        activity.orderTaskHelper.setToken(SessionManager.token);
        String response = activity.orderTaskHelper.post(params, "UTF-8",
                "https://wx.repairshop.example/api/engineer/upload_detection");
        try {
            JSONObject json = new JSONObject(response);
            // Any status of 0 or more counts as success.
            if (json.getInt("status") >= 0) {
                ThreadPoolUtils.runTaskOnUIThread(new UploadResultTask(this));
            } else {
                ToastUtils.showToastOnUiThread(json.getString("msg"));
            }
        } catch (JSONException e) {
            ToastUtils.showToastOnUiThread(AppPaths.getString2(R.string.network_parsing_error));
        }
        // The loading-view dismissal and the canOperate reset run after success, server error and
        // parse failure alike.
        activity.hideLoading();
        activity.canOperate = true;
    }
}
