/*
 * Loads address data on a worker thread by posting with no parameters to the address endpoint. On
 * a status of zero or more it passes the response to AddressRepository.getProvinces and posts a
 * SaveAddressTask to the UI thread to store the raw JSON. A negative status or an unparsable
 * response shows the same init-error toast from this worker thread.
 */
package com.lorvemex.activity.center;

import com.lorvemex.R;
import com.lorvemex.common.AppPaths;
import com.lorvemex.common.HttpPoster;
import com.lorvemex.common.ToastUtils;
import com.lorvemex.media.AddressRepository;
import com.lorvemex.utils.thread.ThreadPoolUtils;

import org.json.JSONException;
import org.json.JSONObject;

class LoadAddressDataTask implements Runnable {
    final StoresJoinActivity activity;

    LoadAddressDataTask(StoresJoinActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        HttpPoster httpRequester = new HttpPoster();
        String response = httpRequester.post(null, "UTF-8", "https://api.service.example/api/address/data");
        try {
            JSONObject json = new JSONObject(response);
            if (json.getInt("status") >= 0) {
                AddressRepository.getProvinces(response);
                ThreadPoolUtils.runTaskOnUIThread(new SaveAddressTask(this, response));
            } else {
                ToastUtils.showToastOnUiThread(AppPaths.getString2(R.string.address_add_init_error));
            }
        } catch (JSONException e) {
            ToastUtils.showToastOnUiThread(AppPaths.getString2(R.string.address_add_init_error));
        }
    }
}
