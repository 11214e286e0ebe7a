/*
 * Dialog button listener that tells the capture fragment's handler to restart the camera preview
 * and then cancels the dialog, so scanning can resume.
 */
package com.lorvemex.activity.center;

import android.content.DialogInterface;

import com.lorvemex.R;

class RestartPreviewClickListener implements DialogInterface.OnClickListener {
    final MyCaptureActivity activity;

    RestartPreviewClickListener(MyCaptureActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.captureFragment.getHandler().sendEmptyMessage(R.id.restart_preview);
        dialog.cancel();
    }
}
