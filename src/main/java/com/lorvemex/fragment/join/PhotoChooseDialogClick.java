/*
 * Handles the photo dialog of JoinOrderDetailActivity. Row 0 opens ImageActivity on the existing
 * photo at path; any other row takes a new picture with the camera. The dialog is dismissed in
 * both cases.
 */
package com.lorvemex.fragment.join;

import android.content.DialogInterface;
import android.content.Intent;

import com.lorvemex.activity.center.ImageActivity;
import com.lorvemex.common.AppPaths;

class PhotoChooseDialogClick implements DialogInterface.OnClickListener {

    final JoinOrderDetailActivity activity;
    final String path;
    final int requestType;

    PhotoChooseDialogClick(JoinOrderDetailActivity activity,
                           String path, int requestType) {
        this.activity = activity;
        this.path = path;
        this.requestType = requestType;
    }

    @Override
    public void onClick(DialogInterface dialogInterface,
                        int i) {
        if (i == 0) {
            Intent intent = new Intent(activity, ImageActivity.class);
            intent.putExtra("id", 0);
            // ImageActivity receives the single path wrapped in a one-element array, with id 0.
            intent.putExtra("path", new String[]{path});
            activity.startActivity(intent);
        } else {
            // A millisecond timestamp names the new photo. It is stored in photoFileName before
            // AppPaths.getPicFile turns it into the full path passed to openCamera with
            // requestType.
            activity.photoFileName = "" + System.currentTimeMillis();
            activity.openCamera("general", requestType, AppPaths.getPicFile(activity.getApplication(), activity.photoFileName).getAbsolutePath());
        }
        dialogInterface.dismiss();
    }

}
