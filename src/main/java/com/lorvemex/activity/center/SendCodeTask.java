/*
 * Requests a validation code for the typed phone number on a worker thread. The number must be
 * non-empty and exactly 11 characters long. The obtain button is then disabled and a loading view
 * shown during the post. Success stores the phone and the reply's unique_id and starts the
 * countdown. A refusal or unparsable JSON shows a toast and re-enables the button.
 */
package com.lorvemex.activity.center;

import android.text.TextUtils;

import com.lorvemex.R;
import com.lorvemex.common.AppPaths;
import com.lorvemex.common.ToastUtils;
import com.lorvemex.utils.thread.ThreadPoolUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

class SendCodeTask implements Runnable {
	final StoresJoinActivity activity;

	SendCodeTask(StoresJoinActivity storesJoinActivity) {
		this.activity = storesJoinActivity;
	}

	public void run() {
		String phone = activity.phoneInput.getText().toString();
        // Each rejected input resets canRequest so that a corrected number can be sent again.
        if(TextUtils.isEmpty(phone)){
        	ToastUtils.showToastOnUiThread( AppPaths.getString2(R.string.address_add_phone_tip));
            activity.canRequest = true;
            return;
        }else{
        	if (phone.length() != 11) {
				ToastUtils.showToastOnUiThread( AppPaths.getString2(R.string.address_add_phone_value_tip));
		        activity.canRequest = true;
		        return;
			}
        }
        ThreadPoolUtils.setClickableOnUIThread(activity.obtainButton, false);
        activity.showLoadingTask();
        String result = null;
        Map<String, String> map = new HashMap<String, String>();
        map.put("mobile", phone);
        map.put("type", "mobile");
        map.put("scene", "6");
        // Already false from the tap; set back to true after the post, whatever the reply.
        activity.canRequest = false;
        result = activity.joinApi.post(map, "UTF-8", "https://api.repairhub.example/home/api/send_validate_code");
        try {
        	JSONObject object = new JSONObject(result);
        	if (object.getInt("status") >= 0) {
        		AppPaths.codeSentToPhone = phone;
        		JSONObject data = object.getJSONObject("data");
        		activity.codeUniqueId = data.getString("unique_id");
        		// On success the button stays disabled, and CountDownStartRunnable runs on the UI
        		// thread.
        		ThreadPoolUtils.runTaskOnUIThread(new CountDownStartRunnable(this));
			}else {
				ToastUtils.showToastOnUiThread( object.getString("msg"));
				ThreadPoolUtils.setClickableOnUIThread(activity.obtainButton, true);
			}
		} catch (JSONException e) {
			ToastUtils.showToastOnUiThread( AppPaths.getString2(R.string.network_parsing_error));
			ThreadPoolUtils.setClickableOnUIThread(activity.obtainButton, true);
		}
        // Reached after either outcome, so the loading view closes whatever the reply was.
        activity.hideLoadingTask();
        activity.canRequest = true;
	}
}
