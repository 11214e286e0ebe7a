/*
 * Reads a file path and a length from a broadcast intent and passes both to
 * HomeFragment.installApk.
 */
package com.lorvemex.mall.home;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class DownloadReceiver extends BroadcastReceiver {
    final HomeFragment fragment;

    DownloadReceiver(HomeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onReceive(Context context, Intent intent) {

        String filePath = intent.getStringExtra("downloadFile");
        // A missing fileLength extra gives 0 and a missing downloadFile gives null, and both are
        // passed on unchanged.
        long length = intent.getLongExtra("fileLength", 0);
        fragment.installApk(filePath, length);
    }
}
