/*
 * Downloads an update package to apkPath while a non-cancelable horizontal progress dialog tracks
 * it. start must run on the UI thread, since it shows the dialog; it then creates the directory
 * and hands DownloadCompleteTask to a worker thread. That task runs downloadFile and then
 * broadcasts apkAction. downloadFile writes totalLength and downloadedLength, and
 * DownloadProgressTask reads them through the handler.
 */
package com.lorvemex.download;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Handler;

import com.lorvemex.R;
import com.lorvemex.common.AppPaths;
import com.lorvemex.utils.thread.ThreadPoolUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

//apk下载
public class ApkDownloader {
	/**
	 * Created without a Looper argument, so it is bound to the thread that constructs the
	 * downloader; the progress and abort runnables run on that thread.
	 */
	Handler handler;
	Context context;
	ProgressDialog progressDialog;
	private String url;
	Runnable progressUpdater;
	long totalLength;
	long downloadedLength;
	String apkAction;

	public ApkDownloader(Context context, String action) {
		handler = new Handler();
		progressUpdater = new DownloadProgressTask(this);
		this.context = context;
		apkAction = action;
	}

	public void start(String url) {
		this.url = url;
		DownloadPreparer.prepare(context);
		progressDialog = new ProgressDialog(context);
		progressDialog.setTitle(AppPaths
				.getString2(R.string.dialog_text_loading));
		progressDialog.setCanceledOnTouchOutside(false);
		progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
		progressDialog.setCancelable(false);
		progressDialog.show();

		if (!AppPaths.drxDirectory.exists()) {
			AppPaths.drxDirectory.mkdir();
		}
		ThreadPoolUtils.runTaskOnThread(new DownloadCompleteTask(this));
	}

	final void downloadFile() {
		FileOutputStream fileOutputStream = null;
		InputStream inputStream = null;
		HttpURLConnection urlConnection = null;

		try {
			URL url = new URL(this.url);
			urlConnection = (HttpURLConnection) url
					.openConnection();
			urlConnection.setRequestMethod("GET");
			urlConnection.setReadTimeout(10000);
			urlConnection.setConnectTimeout(3000);
			// A missing or non-numeric Content-Length header throws here, and the catch below
			// hides the dialog.
			totalLength = Long.valueOf(urlConnection
					.getHeaderField("Content-Length"));
			File file = new File(AppPaths.apkPath);
			// Three cases: with no file yet, a new one is opened; a file whose length differs from
			// Content-Length is deleted and rewritten; a file of equal length counts as complete.
			if (!file.exists()) {
				try {
					File file2 = new File(AppPaths.drxDirectory,
							"update#4.apk");
					fileOutputStream = new FileOutputStream(file2);
				} catch (FileNotFoundException e) {
					e.printStackTrace();
				}
			} else if (file.length() != totalLength) {
				file.delete();
				try {
					File file2 = new File(AppPaths.drxDirectory,
							"update#4.apk");
					fileOutputStream = new FileOutputStream(file2);
				} catch (FileNotFoundException e) {
					e.printStackTrace();
				}
			} else {
				// Already saved whole: nothing to fetch, the progress shows it done and closes.
				downloadedLength = totalLength;
				handler.post(progressUpdater);
				return;
			}
			downloadedLength = 0;
			AppPaths.isDownloading = true;
			inputStream = urlConnection.getInputStream();
			int responseCode = urlConnection.getResponseCode();
			// Posting here starts the 500 ms polling loop, which closes the dialog once
			// downloadedLength equals totalLength.
			if (responseCode == 200) {
				handler.post(progressUpdater);

				byte[] buffer = new byte[1024];
				int length;
				while ((length = inputStream.read(buffer)) != -1) {
					fileOutputStream.write(buffer, 0, length);
					downloadedLength += length;
				}
			} else {
				// Throwing sends non-200 replies through the same catch as network errors, so
				// abortProgress runs for them as well.
				throw new IOException("HTTP " + responseCode);
			}
			AppPaths.isDownloading = false;
		} catch (Exception e) {
			e.printStackTrace();
			abortProgress();
		} finally {
			try {
				if (fileOutputStream != null) {
					fileOutputStream.close();
				}
				if (inputStream != null) {
					inputStream.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
			if (urlConnection != null) {
				urlConnection.disconnect();
			}
		}
	}

	/**
	 * The work is posted to the handler so that removeCallbacks and dismiss run on the dialog's
	 * thread, which stops the progress loop from reposting.
	 */
	private void abortProgress() {
		AppPaths.isDownloading = false;
		handler.post(new Runnable() {
			@Override
			public void run() {
				handler.removeCallbacks(progressUpdater);
				progressDialog.dismiss();
			}
		});
	}
}
