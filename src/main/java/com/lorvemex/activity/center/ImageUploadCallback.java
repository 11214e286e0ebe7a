/*
 * Receives the server reply from FileUploadTask for one of the four image slots of
 * StoresJoinActivity. The imageIndex is compared with the activity's request codes to pick the
 * slot. On success the returned data.url goes into that slot's url field, the slot's tip is
 * hidden, and the local file is decoded into the slot's image view. SubmitJoinRunnable later
 * checks these url fields. The loading view is dismissed on every path, including the JSON error
 * path.
 */
package com.lorvemex.activity.center;

import android.graphics.BitmapFactory;
import android.view.View;

import com.lorvemex.R;
import com.lorvemex.common.AppPaths;
import com.lorvemex.common.ToastUtils;
import com.lorvemex.media.FileUploadTask;

import org.json.JSONException;
import org.json.JSONObject;

class ImageUploadCallback implements FileUploadTask.UploadCallback {
    final StoresJoinActivity activity;

    ImageUploadCallback(StoresJoinActivity activity) {
        this.activity = activity;
    }

    public void onUploadResult(String response, int imageIndex) {
        if (response != null) {
            try {
                JSONObject json = new JSONObject(response);
                int retStatus = json.getInt("status");
                // A status of 0 or more counts as success; a negative status shows the server's
                // "msg" instead.
                if (retStatus >= 0) {
                    // Each slot's url is set only when the index matches that slot's request code;
                    // an index matching none still shows the success toast.
                    if (imageIndex == activity.idCardFrontRequest) {
                        activity.idCardFrontUrl = json.getJSONObject("data").getString("url");
                        activity.imageTip01.setVisibility(View.GONE);
                        // The preview comes from the local file path, not from the returned url.
                        activity.image01.setImageBitmap(BitmapFactory.decodeFile(activity.idCardFrontPath));
                    } else if (imageIndex == activity.idCardBackRequest) {
                        activity.idCardBackUrl = json.getJSONObject("data").getString("url");
                        activity.imageTip02.setVisibility(View.GONE);
                        activity.image02.setImageBitmap(BitmapFactory.decodeFile(activity.idCardBackPath));
                    } else if (imageIndex == activity.generalRequest3) {
                        activity.generalUrl3 = json.getJSONObject("data").getString("url");
                        activity.imageTip03.setVisibility(View.GONE);
                        activity.image03.setImageBitmap(BitmapFactory.decodeFile(activity.generalPath3));
                    } else if (imageIndex == activity.generalRequest4) {
                        activity.generalUrl4 = json.getJSONObject("data").getString("url");
                        activity.imageTip04.setVisibility(View.GONE);
                        activity.image04.setImageBitmap(BitmapFactory.decodeFile(activity.generalPath4));
                    }
                    ToastUtils.showToast(AppPaths.getString2(R.string.join_text_upload_success));
                } else {
                    ToastUtils.showToast(json.getString("msg"));
                }
            } catch (JSONException e) {
                ToastUtils.showToast(AppPaths.getString2(R.string.network_parsing_error));
            }
            activity.loadingView.dismiss();
        } else {
            ToastUtils.showToast(AppPaths.getString2(R.string.join_text_upload_error));
            activity.loadingView.dismiss();
        }
    }
}
