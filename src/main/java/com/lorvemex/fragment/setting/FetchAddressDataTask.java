package com.lorvemex.fragment.setting;

import com.lorvemex.R;
import com.lorvemex.common.AppPaths;
import com.lorvemex.common.HttpPoster;
import com.lorvemex.common.ToastUtils;
import com.lorvemex.c.model.AppData;
import com.lorvemex.global.SessionManager;
import com.lorvemex.media.AddressRepository;
import com.lorvemex.utils.thread.ThreadPoolUtils;

import org.json.JSONException;
import org.json.JSONObject;

import io.realm.Realm;

/**
 * 获取地区数据: fetches the region table off the main thread, parses it into AddressRepository,
 * then posts a second pass of itself that caches the raw JSON in Realm under id "2" on the UI
 * thread.
 */
class FetchAddressDataTask implements Runnable, Realm.Transaction {

    final ProfileEditFragment fragment;
    /** The raw response, once fetched; the UI-thread pass stores it. */
    private final String addressJson;

    FetchAddressDataTask(ProfileEditFragment fragment) {
        this(fragment, null);
    }

    private FetchAddressDataTask(ProfileEditFragment fragment, String addressJson) {
        this.fragment = fragment;
        this.addressJson = addressJson;
    }

    @Override
    public void run() {
        if (addressJson != null) {
            fragment.addressData = new AppData();
            fragment.addressData.setIdValue("2");
            fragment.addressData.setDataValue(addressJson);
            SessionManager.realm.executeTransaction(this);
            return;
        }
        // Sent with no parameters.
        String result = new HttpPoster().post(null, "UTF-8", "https://api.service.example/api/address/data");
        try {
            JSONObject json = new JSONObject(result);
            if (json.getInt("status") >= 0) {
                AddressRepository.getProvinces(result);
                ThreadPoolUtils.runTaskOnUIThread(new FetchAddressDataTask(fragment, result));
            } else {
                ToastUtils.showToastOnUiThread(json.getString("msg"));
            }
        } catch (JSONException e) {
            ToastUtils.showToastOnUiThread(AppPaths.getString2(R.string.network_parsing_error));
        }
    }

    @Override
    public void execute(Realm realm) {
        realm.copyToRealmOrUpdate(fragment.addressData);
    }
}
