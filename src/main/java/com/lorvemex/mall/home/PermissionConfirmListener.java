/*
 * Handles the confirm button of a dialog. It starts the fragment's download only when both
 * external storage read and write permissions are already granted and no download is marked as
 * running.
 */
package com.lorvemex.mall.home;

import android.Manifest;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.support.v4.content.ContextCompat;

import com.lorvemex.R;
import com.lorvemex.common.AppPaths;
import com.lorvemex.common.ToastUtils;

class PermissionConfirmListener implements DialogInterface.OnClickListener {
    final HomeFragment fragment;

    PermissionConfirmListener(HomeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Both permissions must already be granted; otherwise a toast is shown and the dialog
        // stays open, so the user can confirm again after granting them.
        if (ContextCompat.checkSelfPermission(fragment.getActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE)
                == PackageManager.PERMISSION_GRANTED
                && ContextCompat.checkSelfPermission(fragment.getActivity(), Manifest.permission.READ_EXTERNAL_STORAGE)
                == PackageManager.PERMISSION_GRANTED) {
            dialog.cancel();
            // The dialog closes either way, but AppPaths.isDownloading keeps a second download
            // from starting while one is in progress.
            if (!AppPaths.isDownloading) {
                fragment.startDownload();
            }
        } else {
            ToastUtils.showToast(AppPaths.getString2(R.string.home_text_updata_none_permiss));
        }
    }
}
