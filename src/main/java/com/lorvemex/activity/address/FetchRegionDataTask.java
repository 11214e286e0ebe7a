/*
 * Downloads region data with no request fields and passes the raw JSON to
 * AddressRepository.getProvinces. It then posts CacheAddressTask to the UI thread so the same text
 * is also stored in Realm. A negative status or an unparseable response shows the init-error toast
 * and caches nothing.
 */
package com.lorvemex.activity.address;

import com.lorvemex.R;
import com.lorvemex.common.AppPaths;
import com.lorvemex.common.HttpPoster;
import com.lorvemex.common.ToastUtils;
import com.lorvemex.media.AddressRepository;
import com.lorvemex.utils.thread.ThreadPoolUtils;

import org.json.JSONException;
import org.json.JSONObject;

class FetchRegionDataTask implements Runnable {
    final AddressAddActivity activity;

    FetchRegionDataTask(AddressAddActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        HttpPoster client = new HttpPoster();
        String serverUrl = "https://app.repairshop.example/api/address/data";
        // No token is set on this new HttpPoster, unlike the tasks that reuse addressApi.
        String result = client.post(null, "UTF-8", serverUrl);

        try {
            JSONObject json = new JSONObject(result);
            int code = json.getInt("status");

            if (code >= 0) {
                AddressRepository.getProvinces(result);
                ThreadPoolUtils.runTaskOnUIThread(new CacheAddressTask(this, result));
            } else {
                ToastUtils.showToastOnUiThread(AppPaths.getString2(R.string.address_add_init_error));
            }
        } catch (JSONException e) {
            ToastUtils.showToastOnUiThread(AppPaths.getString2(R.string.address_add_init_error));
        }
    }
}
