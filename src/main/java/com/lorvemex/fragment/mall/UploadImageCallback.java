/*
 * Handles the server reply for one uploaded evaluation image. A non-negative status adds an
 * ImageData that pairs the local path with the returned url. A null result, a refusal or a parse
 * error lowers imageCount and shows a toast. After either outcome it checks whether all uploads
 * are done, and if so marks the fragment ready and closes the loading view.
 */
package com.lorvemex.fragment.mall;

import com.lorvemex.R;
import com.lorvemex.common.AppPaths;
import com.lorvemex.common.ToastUtils;
import com.lorvemex.media.FileUploadTask;
import com.lorvemex.model.mall.ImageData;

import org.json.JSONException;
import org.json.JSONObject;

class UploadImageCallback implements FileUploadTask.UploadCallback {

    final ProductEvaluationFragment owner;
    final String imagePath;

    UploadImageCallback(ProductEvaluationFragment p, String imagePath) {
        this.owner = p;
        this.imagePath = imagePath;
    }

    @Override
    public void onUploadResult(String result, int id) {
        if (result != null) {
            try {
                JSONObject object = new JSONObject(result);
                int status = object.getInt("status");
                if (status >= 0) {
                    String serverPath = object.getJSONObject("data").getString("url");
                    // The add slot is removed first so the new image lands before it. It is put
                    // back only while images holds fewer than maxImageCount entries.
                    owner.images.remove(owner.addItem);
                    owner.images.add(new ImageData(imagePath, serverPath));
                    if (owner.images.size() < owner.maxImageCount) {
                        owner.images.add(owner.addItem);
                    }
                    owner.imageAdapter.notifyDataSetChanged();
                } else {
                    // Lowering imageCount on each failure lets the completion check below still
                    // match the adapter count.
                    owner.imageCount--;
                    ToastUtils.showToast(object.getString("msg"));
                }
            } catch (JSONException e) {
                owner.imageCount--;
                ToastUtils.showToast(AppPaths.getString2(R.string.network_parsing_error));
            }
        } else {
            owner.imageCount--;
            ToastUtils.showToast(AppPaths.getString2(R.string.join_text_upload_error));
        }
        // close the dialog once every pending upload has finished
        if (owner.imageCount == owner.maxImageCount) {
            // At maxImageCount there is no add slot, so all uploads are done when the adapter
            // count equals imageCount.
            if (owner.imageAdapter.getCount() == owner.imageCount) {
                owner.ready = true;
                owner.loadingView.dismiss();
            }
        } else {
            // Below the maximum, the add slot is one extra entry. Example with max 3 and
            // imageCount 2: the loading view closes once the adapter reports 3 items.
            if (owner.imageAdapter.getCount() == owner.imageCount + 1) {
                owner.ready = true;
                owner.loadingView.dismiss();
            }
        }
    }
}
