/*
 * Sends form-encoded POST requests and query-string GET requests, and returns the response body,
 * or "" when the connection fails or the status is not 200. encodeParams builds the key=value text
 * for both. readResponse drains and closes the streams, then checks the JSON "status"; a value of
 * -20 posts a LoginRedirectTask to the UI thread before the body is returned. A token set through
 * setToken stays on the instance and is sent with every later request.
 */
package com.lorvemex.common;

import android.util.Log;

import com.lorvemex.utils.thread.ThreadPoolUtils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class HttpPoster {

	/**
	 * When non-null, this is sent as the "token" header; setToken returns this so calls can be
	 * chained.
	 */
	public String token;

	public HttpPoster setToken(String token) {
		this.token = token;
		return this;
	}

	public String post(Map<String, String> params, String enc, String url) {
		byte[] data = null;
		// A null map posts an empty body with Content-Length 0.
		if (params == null) {
			StringBuffer sb = new StringBuffer();
			data = sb.toString().getBytes();
		} else {
			StringBuffer sb = encodeParams(params, enc);
			data = sb.toString().getBytes();
		}

		HttpURLConnection connection = null;
		OutputStream outputStream = null;
		InputStream inputStream = null;

		try {
			// 内容
			URL uRL = new URL(url);
			connection = (HttpURLConnection) uRL.openConnection();
			connection.setConnectTimeout(3000);
			connection.setDoInput(true);
			connection.setDoOutput(true);
			connection.setRequestMethod("POST");
			connection.setUseCaches(false);
			if (token != null) {
				connection.setRequestProperty("token", token);
			}
			connection.setRequestProperty("device", "1");
			connection.setRequestProperty("Content-Type",
					"application/x-www-form-urlencoded");
			connection.setRequestProperty("Content-Length",
					String.valueOf(data.length));
			outputStream = connection.getOutputStream();

			// 发送
			outputStream.write(data);
			// Any status other than 200 falls through to return "", the same result as an
			// IOException.
			if (connection.getResponseCode() == 200) {
				inputStream = connection.getInputStream();

				return readResponse(inputStream, outputStream);
			}

		} catch (IOException e) {
			Log.d("connect", "IOException");
		} finally {
			if (outputStream != null) {
				try {
					outputStream.close();
				} catch (IOException e) {
				}
			}
			if (connection != null) {
				connection.disconnect();
			}
		}
		return "";
	}

	/**
	 * GET with the encoded parameters appended to the URL, which ends with "?".
	 */
	public String getWithParams(Map<String, String> params, String enc, String url) {
		// A null or empty map gives an empty query, because encodeParams catches the exception
		// this causes.
		String query = encodeParams(params, enc).toString();
		HttpURLConnection connection = null;
		InputStream inputStream = null;

		try {
			URL uRL = new URL(url + query);
			connection = (HttpURLConnection) uRL.openConnection();
			connection.setConnectTimeout(3000);
			connection.setDoInput(true);
			connection.setRequestMethod("GET");
			connection.setUseCaches(false);
			if (token != null) {
				connection.setRequestProperty("token", token);
			}
			connection.setRequestProperty("device", "1");
			if (connection.getResponseCode() == 200) {
				inputStream = connection.getInputStream();

				return readResponse(inputStream, null);
			}

		} catch (IOException e) {
			Log.d("connect", "IOException");
		} finally {
			if (connection != null) {
				connection.disconnect();
			}
		}
		return "";
	}

	/**
	 * Joins entries as key=URL-encoded value separated by "&" and trims the trailing "&", so {a:"x
	 * y"} in UTF-8 gives "a=x+y". Keys are not encoded. An empty or null map throws inside the try
	 * and yields an empty buffer; any other failure returns what was built so far.
	 */
	public StringBuffer encodeParams(Map<String, String> params, String enc) {
		StringBuffer sb = new StringBuffer();
		try {
			for (Map.Entry<String, String> entry : params.entrySet()) {
				sb.append(entry.getKey());
				sb.append("=");
				sb.append(URLEncoder.encode(entry.getValue(), enc));
				sb.append("&");
			}
			sb.deleteCharAt(sb.length() - 1);
		} catch (Exception e) {
			Log.d("connect", "MapAppendException");
		}
		return sb;
	}

	/**
	 * Decodes with the platform default charset. A read error discards the bytes collected so far,
	 * which gives "". When outputStream is passed, it is closed here too.
	 */
	public String readResponse(InputStream inputStream, OutputStream outputStream) {
		String response = "";

		// 读取
		ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
		byte[] bytes = new byte[1024];
		int length;

		try {
			while ((length = inputStream.read(bytes)) != -1) {
				byteArrayOutputStream.write(bytes, 0, length);
			}
		} catch (IOException e) {
			byteArrayOutputStream.reset();
		}
		try {
			response = new String(byteArrayOutputStream.toByteArray());
		} catch (OutOfMemoryError e) {
		}
		try {
			byteArrayOutputStream.close();
			inputStream.close();
			if (outputStream != null) {
				outputStream.close();
			}
		} catch (IOException e1) {
			Log.d("connect", "IOException");
		}

		// A non-JSON body or a missing "status" throws JSONException, which is ignored so the body
		// is still returned.
		try {
			JSONObject jsonObject = new JSONObject(response);
			int status = jsonObject.getInt("status");
			if (status == -20) {
				ThreadPoolUtils.runTaskOnUIThread(new LoginRedirectTask(
						this));
			}
		} catch (JSONException e) {
		}
		return response;
	}
}
