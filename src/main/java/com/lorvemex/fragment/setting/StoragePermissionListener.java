/*
 * Positive-button handler for the storage permission prompt. If both write and read external
 * storage permissions are granted, it closes the dialog and starts the fragment's download unless
 * one is already running. If either permission is missing, it shows a toast and leaves the dialog
 * open.
 */
package com.lorvemex.fragment.setting;

import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.support.v4.content.ContextCompat;

import com.lorvemex.R;
import com.lorvemex.common.AppPaths;
import com.lorvemex.common.ToastUtils;

class StoragePermissionListener implements DialogInterface.OnClickListener {
    final SettingFragment fragment;

    StoragePermissionListener(SettingFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (ContextCompat.checkSelfPermission(
                fragment.getActivity(),
                android.Manifest.permission.WRITE_EXTERNAL_STORAGE)
                == PackageManager.PERMISSION_GRANTED
                && ContextCompat.checkSelfPermission(
                fragment.getActivity(),
                android.Manifest.permission.READ_EXTERNAL_STORAGE)
                == PackageManager.PERMISSION_GRANTED) {
            dialog.cancel();
            // The shared isDownloading flag stops a second download from starting while one is in
            // progress.
            if (!AppPaths.isDownloading) {
                fragment.startDownload();
            }
        } else {
            ToastUtils.showToast(AppPaths
                    .getString(R.string.home_text_updata_none_permiss));
        }
    }
}
