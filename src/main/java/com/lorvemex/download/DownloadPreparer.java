package com.lorvemex.download;

import android.content.Context;

import com.lorvemex.common.AppPaths;

import java.io.File;

/**
 * 下载前准备: makes sure the storage the update is saved under exists, so ApkDownloader can
 * create its drx directory in it.
 */
class DownloadPreparer {

    static void prepare(Context context) {
        File parent = AppPaths.drxDirectory.getParentFile();
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
    }
}
