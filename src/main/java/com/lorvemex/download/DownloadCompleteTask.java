/*
 * Runs on a worker thread. It finishes the download, then broadcasts apkAction with the file path
 * and expected length; this happens even after a failure, since downloadFile catches its
 * exceptions.
 */
package com.lorvemex.download;

import android.content.Intent;

import com.lorvemex.common.AppPaths;

class DownloadCompleteTask implements Runnable {
	final ApkDownloader downloader;

	DownloadCompleteTask(ApkDownloader d) {
		downloader = d;
	}

	@Override
	public void run() {
		downloader.downloadFile();

		Intent intent = new Intent(downloader.apkAction);
		intent.putExtra("downloadFile", AppPaths.apkPath);
		intent.putExtra("fileLength", downloader.totalLength);
		downloader.context.sendBroadcast(intent);
	}
}
