package com.lorvemex.mall.home;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class DownloadReceiver extends BroadcastReceiver {
    final HomeFragment updateDialog;

    DownloadReceiver(HomeFragment updateDialog) {
        this.updateDialog = updateDialog;
    }

    @Override
    public void onReceive(Context context, Intent intent) {

        String filePath = intent.getStringExtra("downloadFile");
        long length = intent.getLongExtra("fileLength", 0);
        updateDialog.installApk(filePath, length);
    }
}
