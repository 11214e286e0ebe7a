/*
 * Posts to the address-data endpoint off the UI thread; when the JSON status is zero or more, it
 * passes the raw response to SaveCachedItemTask on the UI thread, and it drops a response that
 * fails to parse without any message.
 */
package com.lorvemex.mall.home;

import com.lorvemex.common.HttpPoster;
import com.lorvemex.utils.thread.ThreadPoolUtils;

import org.json.JSONException;
import org.json.JSONObject;

class AddressDataTask implements Runnable {
    final HomeFragment fragment;

    AddressDataTask(HomeFragment homeFragment) {
        this.fragment = homeFragment;
    }

    public void run() {
        String response = new HttpPoster().post(null, "UTF-8", "https://wx.fixservice.example/api/address/data");
        try {
            if (new JSONObject(response).getInt("status") >= 0) {
                ThreadPoolUtils.runTaskOnUIThread(new SaveCachedItemTask(this, response));
            }
        } catch (JSONException e) {
        }
    }
}
