/*
 * Loads the address list. It posts page 0 with the session token through the activity's shared
 * addressApi, parses each entry of data.list into an AddressData, replaces activity.addresses with
 * the result, and posts ListUpdateTask to the UI thread. canLoad stays false while the request
 * runs, so RefreshListener will not start a second load or delete in the meantime.
 */
package com.lorvemex.activity.address;

import com.lorvemex.R;
import com.lorvemex.common.AppPaths;
import com.lorvemex.common.HttpPoster;
import com.lorvemex.common.ToastUtils;
import com.lorvemex.global.SessionManager;
import com.lorvemex.model.address.AddressData;
import com.lorvemex.utils.thread.ThreadPoolUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class LoadAddressListTask implements Runnable {
    final AddressListActivity activity;

    LoadAddressListTask(AddressListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.canLoad = false;

        Map<String, String> params = new HashMap<>();
        params.put("pages", String.valueOf(0));
        HttpPoster httpClient = activity.addressApi;
        // SessionManager.token is read on every run, so the shared client always carries the
        // current value.
        httpClient.setToken(SessionManager.token);
        String apiUrl = "https://app.repairshop.example/api/user/address_list";
        String response = httpClient.post(params, "UTF-8", apiUrl);

        try {
            JSONObject rootObj = new JSONObject(response);
            int statusCode = rootObj.getInt("status");

            if (statusCode >= 0) {
                // Items are parsed into a new list first. If any item lacks a key, getString
                // throws and addresses keeps the list the adapter already shows.
                ArrayList<AddressData> newAddresses = new ArrayList<>();
                JSONArray addressArray = rootObj.getJSONObject("data").getJSONArray("list");

                // An empty array yields an empty addresses list, and ListUpdateTask then shows
                // emptyLayout.
                for (int i = 0; i < addressArray.length(); i++) {
                    JSONObject addrObj = addressArray.getJSONObject(i);
                    AddressData data = new AddressData();
                    data.setAddressId(addrObj.getString("address_id"));
                    data.setMobile(addrObj.getString("mobile"));
                    data.setConsignee(addrObj.getString("consignee"));
                    data.setIsDefault(addrObj.getString("is_default"));
                    data.setProvinceId(addrObj.getString("province_id"));
                    data.setProvinceName(addrObj.getString("province_name"));
                    data.setCityId(addrObj.getString("city_id"));
                    data.setCityName(addrObj.getString("city_name"));
                    data.setAreaId(addrObj.getString("area_id"));
                    data.setAreaName(addrObj.getString("area_name"));
                    data.setAddressDetail(addrObj.getString("address_detail"));
                    newAddresses.add(data);
                }

                activity.addresses = newAddresses;
                ThreadPoolUtils.runTaskOnUIThread(new ListUpdateTask(this));
            } else {
                // A negative status and a parse error both end with finishRefreshOnUi and a toast. No
                // ListUpdateTask is posted on either path.
                activity.finishRefreshOnUi();
                // If msg is missing, getString throws here after finishRefreshOnUi has already
                // run. The catch below then calls it a second time and shows the parsing-error
                // toast.
                String errorMsg = rootObj.getString("msg");
                ToastUtils.showToastOnUiThread(errorMsg);
            }
        } catch (JSONException e) {
            activity.finishRefreshOnUi();
            ToastUtils.showToastOnUiThread(AppPaths.getString2(R.string.network_parsing_error));
        }

        // Reached after the success, error and parse-error branches, letting the next refresh
        // through.
        activity.canLoad = true;
    }
}
