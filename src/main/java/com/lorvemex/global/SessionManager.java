package com.lorvemex.global;

import android.content.Context;
import android.content.SharedPreferences;

import com.lorvemex.c.model.UserMsg;
import com.lorvemex.common.HttpPoster;
import com.lorvemex.utils.thread.ThreadPoolUtils;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

import io.realm.Realm;

/**
 * 登录状态: the token and the user of the session, kept in the preferences across restarts, and
 * the values the screens share. Listeners hear of every login, logout and user refresh.
 */
public class SessionManager {

	public interface SessionListener {
		void onSessionChanged();
	}

	private static final String KEY_TOKEN = "session_token";
	private static final String KEY_USER = "session_user";
	private static final String USER_INFO_URL = "https://api.service.example/api/user/user_info";

	private static SessionManager instance;

	public static String token;
	public static UserMsg user;
	/** Id of the phone model chosen on the home page. */
	public static String phoneModelId;
	/** Name of the phone model chosen on the home page. */
	public static String phoneModelName;
	/** The user's mobile number. */
	public static String userMobile;
	public static Realm realm;
	public static SharedPreferences preferences;
	/** When set, the next forced re-login only clears it instead of opening the login screen. */
	public static boolean pending;

	private final List<SessionListener> listeners = new ArrayList<>();

	public static synchronized SessionManager getInstance() {
		if (instance == null) {
			instance = new SessionManager();
		}
		return instance;
	}

	/** Restores the saved session; BaseApplication calls it at start. */
	void init(Context context) {
		preferences = context.getSharedPreferences("lorvemex", Context.MODE_PRIVATE);
		realm = Realm.getDefaultInstance();
		token = preferences.getString(KEY_TOKEN, null);
		user = null;
		String saved = preferences.getString(KEY_USER, null);
		if (token != null && saved != null) {
			try {
				user = new UserMsg(new JSONObject(saved));
			} catch (JSONException e) {
				token = null;
			}
		}
	}

	public void saveLogin(String newToken, JSONObject userInfo) throws JSONException {
		UserMsg newUser = new UserMsg(userInfo);
		synchronized (this) {
			token = newToken;
			user = newUser;
			preferences.edit().putString(KEY_TOKEN, newToken).putString(KEY_USER, userInfo.toString()).commit();
		}
		notifyListeners();
	}

	public void logout() {
		synchronized (this) {
			token = null;
			user = null;
			preferences.edit().remove(KEY_TOKEN).remove(KEY_USER).commit();
		}
		notifyListeners();
	}

	/** Fetches the user of the current token again, then saves it as saveLogin does. */
	public void refreshUserInfo() {
		final String current = token;
		if (current == null) {
			return;
		}
		ThreadPoolUtils.runTaskOnThread(new Runnable() {
			@Override
			public void run() {
				String body = new HttpPoster().setToken(current).post(null, "UTF-8", USER_INFO_URL);
				try {
					JSONObject json = new JSONObject(body);
					synchronized (SessionManager.this) {
						if (json.getInt("status") >= 0 && current.equals(token)) {
							saveLogin(current, json.getJSONObject("data").getJSONObject("user_info"));
						}
					}
				} catch (JSONException ignored) {
					// the saved user stays
				}
			}
		});
	}

	public synchronized void addListener(SessionListener listener) {
		listeners.add(listener);
	}

	public synchronized void removeListener(SessionListener listener) {
		listeners.remove(listener);
	}

	/** Listeners touch views, so they hear on the UI thread. */
	private void notifyListeners() {
		ThreadPoolUtils.runTaskOnUIThread(new Runnable() {
			@Override
			public void run() {
				List<SessionListener> copy;
				synchronized (SessionManager.this) {
					copy = new ArrayList<>(listeners);
				}
				for (SessionListener listener : copy) {
					listener.onSessionChanged();
				}
			}
		});
	}
}
