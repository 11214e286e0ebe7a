/*
 * Handles the server's reply to an avatar upload. A status of zero or more yields data.url, which
 * is loaded into headImage with a default image on error. A negative status shows the server's
 * msg, unparsable JSON shows a parsing error, and a null response shows an upload error.
 */
package com.lorvemex.fragment.setting;

import com.lorvemex.R;
import com.lorvemex.common.AppPaths;
import com.lorvemex.common.ToastUtils;
import com.lorvemex.global.BaseApplication;
import com.lorvemex.media.FileUploadTask;
import com.squareup.picasso.Picasso;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 头像上传回调: keeps the uploaded avatar's URL in imagePath, which the next save sends as
 * head_pic, and shows it. Called on the UI thread.
 */
class AvatarResponseListener implements FileUploadTask.UploadCallback {

    final ProfileEditFragment fragment;

    AvatarResponseListener(ProfileEditFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onUploadResult(String response, int index) {
        if (response != null) {
            try {
                JSONObject json = new JSONObject(response);
                if (json.getInt("status") >= 0) {
                    // imagePath is set before the image loads, so it keeps the new URL even if
                    // Picasso fails and shows the default image.
                    fragment.imagePath = json.getJSONObject("data").getString("url");
                    Picasso.with(BaseApplication.appContext).load(fragment.imagePath)
                            .error(R.mipmap.mine_login_default_image).into(fragment.headImage);
                    ToastUtils.showToast(AppPaths.getString2(R.string.join_text_upload_success));
                } else {
                    ToastUtils.showToast(json.getString("msg"));
                }
            } catch (JSONException e) {
                ToastUtils.showToast(AppPaths.getString2(R.string.network_parsing_error));
            }
        } else {
            ToastUtils.showToast(AppPaths.getString2(R.string.join_text_upload_error));
        }
        // Reached after every outcome, success or failure, so each one closes the loading view.
        fragment.loadingView.dismiss();
    }
}
