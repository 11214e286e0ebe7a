/*
 * Fetches the store list for StoresListFragment on a worker thread. It builds POST parameters from
 * the device location, the service way and the address id, posts them with the session token, and
 * parses the "data" array into StoresData entries. A non-negative status hands the parsed list to
 * the UI thread through StoresUpdateRunnable. A negative status shows the server's "msg", and a
 * JSON error shows a parsing-error toast. Every path that reaches the end stops the refresh
 * spinner and sets canLoad back to true.
 */
package com.lorvemex.fragment.setting;

import com.lorvemex.R;
import com.lorvemex.common.AppPaths;
import com.lorvemex.common.ToastUtils;
import com.lorvemex.global.BaseApplication;
import com.lorvemex.global.SessionManager;
import com.lorvemex.model.homepager.StoresData;
import com.lorvemex.utils.thread.ThreadPoolUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Background task for loading stores data.
 */
class StoresLoadTask implements Runnable {
    /**
     * Runs on a worker thread. On success it replaces owner.stores and updates the adapter. It
     * always clears canLoad for the duration of the request.
     */
    final StoresListFragment owner;
    /** The parsed stores, until StoresUpdateRunnable shows them. */
    ArrayList<StoresData> newStores;

    StoresLoadTask(StoresListFragment j) {
        this.owner = j;
    }

    @Override
    public void run() {
        owner.canLoad = false;
        Map<String, String> dataMap = new HashMap<>();
        // Location is sent only when both coordinates are known, so the request never carries just
        // one of them.
        if (BaseApplication.latitude != null && BaseApplication.longitude != null) {
            dataMap.put("latitude", BaseApplication.latitude);
            dataMap.put("longitude", BaseApplication.longitude);
        }
        // -1 means no fwway extra was passed, so server_type is left out. Example: fwWay 2 sends
        // server_type "2".
        if (owner.fwWay != -1) {
            dataMap.put("server_type", owner.fwWay + "");
        }
        if (owner.addressId != null) {
            dataMap.put("address_id", owner.addressId);
        }

        // The token is set again on each run, so a load uses the session token current at that
        // moment.
        owner.httpUtils.setToken(SessionManager.token);
        String response = owner.httpUtils.post(dataMap, "UTF-8",
           "https://app.service.example/api/address/get_suppliers_list");
        try {
            JSONObject json = new JSONObject(response);
            // Any non-negative status counts as success: status 0 or 1 parses the list, and status
            // -1 shows msg.
            if (json.getInt("status") >= 0) {
                JSONArray jsonArray = json.getJSONArray("data");
                // Entries are parsed into a new list first. If any key is missing, the exception
                // leaves stores holding the list the adapter already shows. StoresUpdateRunnable
                // hands the new list to stores and the adapter together, on the UI thread.
                newStores = new ArrayList<>();
                // An empty array still succeeds and yields an empty list, which replaces the
                // stores shown.
                for (int i = 0; i < jsonArray.length(); i++) {
                    StoresData data = new StoresData();
                    data.setSuppliersId(jsonArray.getJSONObject(i).getString("suppliers_id"));
                    data.setServerType(jsonArray.getJSONObject(i).getString("server_type"));
                    data.setLon(jsonArray.getJSONObject(i).getString("lon"));
                    data.setLat(jsonArray.getJSONObject(i).getString("lat"));
                    data.setSuppliersName(jsonArray.getJSONObject(i).getString("suppliers_name"));
                    data.setSuppliersImg(jsonArray.getJSONObject(i).getString("suppliers_img"));
                    data.setSuppliersDesc(jsonArray.getJSONObject(i).getString("suppliers_desc"));
                    data.setSuppliersContacts(jsonArray.getJSONObject(i).getString("suppliers_contacts"));
                    data.setSuppliersPhone(jsonArray.getJSONObject(i).getString("suppliers_phone"));
                    data.setProvinceId(jsonArray.getJSONObject(i).getString("province_id"));
                    data.setCityId(jsonArray.getJSONObject(i).getString("city_id"));
                    data.setDistrictId(jsonArray.getJSONObject(i).getString("district_id"));
                    data.setAddress(jsonArray.getJSONObject(i).getString("address"));
                    data.setDistance(jsonArray.getJSONObject(i).getString("distance"));
                    data.setSuppliersPhoneName(jsonArray.getJSONObject(i).getString("suppliers_phone_name"));

                    data.setUrl(jsonArray.getJSONObject(i).getString("url"));
                    newStores.add(data);
                }
                ThreadPoolUtils.runTaskOnUIThread(new StoresUpdateRunnable(this));

            } else {

                ToastUtils.showToastOnUiThread(json.getString("msg"));

            }
        } catch (JSONException e) {

            ToastUtils.showToastOnUiThread(AppPaths.getString2(R.string.network_parsing_error));

        }
        // This is reached after a success, a server error or a parse error, so the spinner stops
        // in all three cases.
        owner.stopRefreshOnUiThread();
        owner.canLoad = true;
    }
}
