/*
 * Dialog button listener that accepts a scanned goods result. It cancels the dialog and returns
 * RESULT_OK to the caller with result_type 1, the scanned string, the position and the PhoneCat
 * filled by QueryGoodsTask, then finishes the capture activity.
 */
package com.lorvemex.activity.center;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;

class ConfirmResultClickListener implements DialogInterface.OnClickListener {
    final MyCaptureActivity activity;

    ConfirmResultClickListener(MyCaptureActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.cancel();
        Intent resultIntent = new Intent();
        Bundle bundle = new Bundle();
        bundle.putInt("result_type", 1);
        bundle.putString("result_string", activity.scanResult);
        bundle.putString("position", activity.position);
        bundle.putSerializable("phone_cat", activity.phoneCat);
        resultIntent.putExtras(bundle);
        activity.setResult(Activity.RESULT_OK, resultIntent);
        activity.finish();
    }
}
