/*
 * Dismiss listener that sends the restart-preview message to the capture fragment's handler
 * whenever the dialog goes away, however it was closed.
 */
package com.lorvemex.activity.center;

import android.content.DialogInterface;

import com.lorvemex.R;

class RestartPreviewDismissListener implements DialogInterface.OnDismissListener {
    final MyCaptureActivity activity;

    RestartPreviewDismissListener(MyCaptureActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        activity.captureFragment.getHandler().sendEmptyMessage(R.id.restart_preview);
    }
}
