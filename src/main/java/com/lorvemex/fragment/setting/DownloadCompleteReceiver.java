/*
 * Broadcast receiver that takes the file path and length from the received intent and passes both
 * to the setting fragment's installApk.
 */
package com.lorvemex.fragment.setting;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class DownloadCompleteReceiver extends BroadcastReceiver {
    final SettingFragment fragment;

    DownloadCompleteReceiver(SettingFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String apkFile = intent.getStringExtra("downloadFile");
        // A missing "fileLength" extra arrives as 0, and a missing "downloadFile" extra as null;
        // both are forwarded unchanged.
        long fileLength = intent.getLongExtra("fileLength", 0);

        fragment.installApk(apkFile, fileLength);
    }
}
