/*
 * Receives the QR decoder's outcome for MyCaptureActivity. With a position set, a successful
 * decode calls loadOrderData when online and allowed, or shows a network-error toast and restarts
 * the preview. Without a position, or on a failed decode, it returns a result straight to the
 * caller and finishes. The caller must read result_type, 1 for a decoded string and 2 for a
 * failure, because both paths report RESULT_OK.
 */
package com.lorvemex.activity.center;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;

import com.lorvemex.R;
import com.lorvemex.common.AppPaths;
import com.lorvemex.common.ToastUtils;
import com.lorvemex.c.network.NetworkMonitor;
import com.uuzuche.lib_zxing.activity.CodeUtils;

class ScanResultListener implements CodeUtils.AnalyzeCallback {
    final MyCaptureActivity activity;

    ScanResultListener(MyCaptureActivity activity) {
        this.activity = activity;
    }


    @Override
    public void onAnalyzeSuccess(Bitmap bmp, String result) {
        // Stored first because QueryGoodsTask and ConfirmResultClickListener read it from the
        // activity.
        activity.scanResult = result;
        if(activity.position != null){
            if(NetworkMonitor.getInstance().isConnected()){
                // canQuery is false while a QueryGoodsTask request runs, so repeated decodes don't
                // stack lookups while one is in flight or the deal dialog is open.
                if(activity.canQuery && (activity.dealDialog == null || !activity.dealDialog.isShowing())){
                    activity.loadOrderData();
                }
            }else{
                ToastUtils.showToast(AppPaths.getString2(R.string.network_error));
                // Without this message the preview stays stopped after the decode.
                activity.captureFragment.getHandler().sendEmptyMessage(R.id.restart_preview);
            }
        }else{
            // No position given: hand the raw scan result back to the caller
            Intent resultIntent = new Intent();
            Bundle bundle = new Bundle();
            bundle.putInt("result_type", 1);
            bundle.putString("result_string", activity.scanResult);
            resultIntent.putExtras(bundle);
            activity.setResult(Activity.RESULT_OK, resultIntent);
            activity.finish();
        }
    }

    @Override
    public void onAnalyzeFailed() {
        Intent resultIntent = new Intent();
        Bundle bundle = new Bundle();
        bundle.putInt("result_type", 2);
        bundle.putString("result_string", "");
        resultIntent.putExtras(bundle);
        activity.setResult(Activity.RESULT_OK, resultIntent);
        activity.finish();
    }
}
