/*
 * An AsyncTask that uploads one file as multipart/form-data to the URL given as the first execute
 * argument. It passes the response text and the caller's index to UploadCallback. The token header
 * is sent when SessionManager holds one. The result is null when the file is null, the status is
 * not 200, or an IOException occurs.
 */
package com.lorvemex.media;

import android.os.AsyncTask;

import com.lorvemex.global.SessionManager;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.UUID;

public class FileUploadTask extends AsyncTask<String, Void, String> {
	private File file;
	private UploadCallback callback;
	private final int TIMEOUT_MILLIS = 1000 * 10;
	private final String CHARSET = "utf-8";
	/**
	 * Returned unchanged with the result, so one callback can tell several uploads apart.
	 */
	private int index;

	public interface UploadCallback {
		public void onUploadResult(String result, int index);
	}

	public FileUploadTask(File file, UploadCallback callback, int i) {
		this.file = file;
		this.callback = callback;
		index = i;
	}

	@Override
	protected String doInBackground(String... params) {
		return uploadFile(file, params[0]);
	}

	/**
	 * This runs on the UI thread, and the callback is called even when result is null.
	 */
	@Override
	protected void onPostExecute(String result) {
		super.onPostExecute(result);
		callback.onUploadResult(result, index);
	}

	private String uploadFile(File file, String action) {
		String result = null;
		// Each request gets a new random UUID as its part delimiter.
		String BOUNDARY = UUID.randomUUID().toString();
		String PREFIX = "--";
		String LINE_END = "\r\n";
		String CONTENT_TYPE = "multipart/form-data";

		HttpURLConnection conn = null;
		try {
			URL url = new URL(action);
			conn = (HttpURLConnection) url
					.openConnection();
			conn.setReadTimeout(TIMEOUT_MILLIS);
			conn.setConnectTimeout(TIMEOUT_MILLIS);
			conn.setDoInput(true);
			conn.setDoOutput(true);
			conn.setUseCaches(false);
			conn.setRequestMethod("POST");

			if (SessionManager.token != null) {
				conn.setRequestProperty("token",
						SessionManager.token);
			}
			conn.setRequestProperty("device", "1");
			conn.setRequestProperty("Charset", CHARSET);
			conn.setRequestProperty("connection", "keep-alive");
			conn.setRequestProperty("Content-Type", CONTENT_TYPE
					+ ";boundary=" + BOUNDARY);
			conn.setRequestProperty("action", "upload");
			conn.connect();

			if (file != null) {
				DataOutputStream dos = new DataOutputStream(
						conn.getOutputStream());
				// The body is one part named "img": the boundary line, headers carrying the file
				// name, a blank line, the raw file bytes, and then the closing boundary with a
				// trailing "--".
				StringBuffer sb = new StringBuffer();
				sb.append(PREFIX);
				sb.append(BOUNDARY);
				sb.append(LINE_END);
				sb.append("Content-Disposition: form-data; name=\"img\"; filename=\""
						+ file.getName() + "\"" + LINE_END);
				sb.append("Content-Type: application/octet-stream; charset="
						+ CHARSET + LINE_END);
				sb.append(LINE_END);
				dos.write(sb.toString().getBytes());
				InputStream is = new FileInputStream(file);
				try {
					byte[] bytes = new byte[1024];
					int len = 0;
					while ((len = is.read(bytes)) != -1) {
						dos.write(bytes, 0, len);
					}
				} finally {
					is.close();
				}
				dos.write(LINE_END.getBytes());
				byte[] end_data = (PREFIX + BOUNDARY + PREFIX + LINE_END)
						.getBytes();
				dos.write(end_data);
				dos.flush();
				if (conn.getResponseCode() == 200) {

					InputStream input = conn.getInputStream();

					// The bytes are collected and read as UTF-8, so a Chinese msg stays readable.
					ByteArrayOutputStream responseBytes = new ByteArrayOutputStream();
					int b;
					try {
						while ((b = input.read()) != -1) {
							responseBytes.write(b);
						}
					} finally {
						input.close();
					}
					result = responseBytes.toString(CHARSET);
					System.out.println(result);

				}
				dos.close();
			}
		} catch (IOException e) {

		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
		return result;
	}
}
