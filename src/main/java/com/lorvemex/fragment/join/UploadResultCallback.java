/*
 * Receives file upload results: a non-negative status passes the returned data.url and index to
 * submitDetectionImage when canOperate allows; a null result, an error status or unparseable JSON
 * dismisses the loading view and shows a toast.
 */
package com.lorvemex.fragment.join;

import com.lorvemex.R;
import com.lorvemex.common.AppPaths;
import com.lorvemex.common.ToastUtils;
import com.lorvemex.media.FileUploadTask;

import org.json.JSONException;
import org.json.JSONObject;

class UploadResultCallback implements FileUploadTask.UploadCallback {
    final JoinOrderDetailActivity activity;

    UploadResultCallback(JoinOrderDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onUploadResult(String result, int index) {
        // A null result counts as a failed upload, not a parse error.
        if (result != null) {
            try {
                JSONObject json = new JSONObject(result);
                if (json.getInt("status") >= 0) {
                    // submitDetectionImage runs only while canOperate is true. UploadDetectionTask
                    // clears that flag during its own request.
                    if (activity.canOperate) {
                        // When canOperate is false the result is dropped silently and the loading
                        // view stays up.
                        activity.submitDetectionImage(index, json.getJSONObject("data").getString("url"));
                    }
                } else {
                    activity.loadingView.dismiss();
                    ToastUtils.showToast(json.getString("msg"));
                }
            } catch (JSONException je) {
                activity.loadingView.dismiss();
                ToastUtils.showToast(AppPaths.getString2(R.string.network_parsing_error));
            }
        } else {
            activity.loadingView.dismiss();
            ToastUtils.showToast(AppPaths.getString2(R.string.join_text_upload_error));
        }
    }
}
