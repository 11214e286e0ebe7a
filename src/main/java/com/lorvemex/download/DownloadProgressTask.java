/*
 * Reads the downloader's counters on the handler's thread and sets the dialog's percentage. It
 * reposts itself every 500 ms until the downloaded count equals the total, then dismisses the
 * dialog.
 */
package com.lorvemex.download;

import android.annotation.SuppressLint;

class DownloadProgressTask implements Runnable {
	final ApkDownloader downloader;

	DownloadProgressTask(ApkDownloader d) {
		downloader = d;
	}

	@SuppressLint("NewApi")
	@Override
	public void run() {
		float downloadedLength = downloader.downloadedLength;
		float totalLength = downloader.totalLength;
		downloadedLength = downloadedLength / 1024 / 1024;
		totalLength = totalLength / 1024 / 1024;
		// Scaling both values to MB leaves the ratio unchanged: 5 MB of 20 MB gives 0.25, so
		// progress is 25.
		int progress = (int) (downloadedLength / totalLength * 100);
		// show progress
		downloader.progressDialog.setProgress(progress);

		if (downloader.downloadedLength != downloader.totalLength) {
			downloader.handler.postDelayed(downloader.progressUpdater, 500);
		} else {
			downloader.progressDialog.dismiss();
			downloader.handler.removeCallbacks(downloader.progressUpdater);
		}
	}
}
