/*
 * Fetches, on a worker thread, the best store for each of three service modes, their counts and
 * the default mode. It also fills in a default address when none is picked. Results are written
 * straight into ConfirmOrderFragment's fields, refreshServiceIcons is called, and the address view
 * refresh is posted to the UI thread. addressEditable is false for the whole run and true again at
 * the end whatever the outcome, because every exception is swallowed.
 */
package com.lorvemex.fragment.order;

import com.lorvemex.global.SessionManager;
import com.lorvemex.model.address.AddressData;
import com.lorvemex.utils.thread.ThreadPoolUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 加载服务方式门店及默认地址任务
 */
class LoadStoreOptionsTask implements Runnable {
    final ConfirmOrderFragment fragment;

    LoadStoreOptionsTask(ConfirmOrderFragment confirmOrderFragment) {
        fragment = confirmOrderFragment;
    }

    @Override
    public void run() {
        fragment.addressEditable = false;
        Map<String, String> params = new HashMap<>();
        // Sends the current address id when one is picked; otherwise the request carries no
        // parameters.
        if (fragment.addressData != null) {
            params.put("address_id", fragment.addressData.getAddressId());
        }
        fragment.httpHelper.setToken(SessionManager.token);
        String response = fragment.httpHelper.post(params, "UTF-8", "https://api.repairshop.example/api/order/detail");
        try {
            JSONObject resultJson = new JSONObject(response);
            // A negative status ends the run with nothing changed.
            if (resultJson.getInt("status") >= 0) {
                // home 上门修
                // send 寄快递
                // to_shop 到店修
                JSONArray addressArray = resultJson.getJSONObject("data").getJSONArray("default_address");
                // With no default address on the server, the stores, counts and default type all
                // keep their old values.
                if (addressArray.length() != 0) {
                    // Each best store is parsed on its own, so a missing or malformed one sets
                    // only that slot to null. Slot 1 holds home, slot 0 holds send and slot 2
                    // holds to_shop.
                    try {
                        fragment.selectedStore1 = fragment.parseStore(resultJson.getJSONObject("data").getJSONObject("home_best"));
                    } catch (JSONException e) {
                        fragment.selectedStore1 = null;
                    }
                    try {
                        fragment.selectedStore0 = fragment.parseStore(resultJson.getJSONObject("data").getJSONObject("send_best"));
                    } catch (JSONException e) {
                        fragment.selectedStore0 = null;
                    }
                    try {
                        fragment.selectedStore2 = fragment.parseStore(resultJson.getJSONObject("data").getJSONObject("to_shop_best"));
                    } catch (JSONException e) {
                        fragment.selectedStore2 = null;
                    }
                    // Unlike the stores, a missing count or default_type aborts the rest of the
                    // block, which skips refreshServiceIcons and the address copy.
                    fragment.serviceFlag1 = resultJson.getJSONObject("data").getString("home_num");
                    fragment.serviceFlag2 = resultJson.getJSONObject("data").getString("send_num");
                    fragment.serviceFlag3 = resultJson.getJSONObject("data").getString("to_shop_num");
                    fragment.defaultServiceType = resultJson.getJSONObject("data").getInt("default_type");
                    fragment.refreshServiceIcons();

                    // The first default address is copied only when none is chosen, so a user's
                    // pick is never replaced. Any missing field aborts the copy and leaves none chosen.
                    if (fragment.addressData == null) {
                        AddressData address = new AddressData();
                        address.setAddressId(addressArray.getJSONObject(0).getString("address_id"));
                        address.setMobile(addressArray.getJSONObject(0).getString("mobile"));
                        address.setConsignee(addressArray.getJSONObject(0).getString("consignee"));
                        address.setIsDefault(addressArray.getJSONObject(0).getString("is_default"));
                        address.setProvinceId(addressArray.getJSONObject(0).getString("province_id"));
                        address.setProvinceName(addressArray.getJSONObject(0).getString("province_name"));
                        address.setCityId(addressArray.getJSONObject(0).getString("city_id"));
                        address.setCityName(addressArray.getJSONObject(0).getString("city_name"));
                        address.setAreaId(addressArray.getJSONObject(0).getString("area_id"));
                        address.setAreaName(addressArray.getJSONObject(0).getString("area_name"));
                        address.setAddressDetail(addressArray.getJSONObject(0).getString("address_detail"));
                        fragment.addressData = address;
                        // 刷新地址视图
                        ThreadPoolUtils.runTaskOnUIThread(new RefreshAddressViewTask(LoadStoreOptionsTask.this));
                    }
                }
            }
        } catch (Exception e) {
            // 忽略异常
        }
        // Runs after the catch too, so edits are re-enabled even when the request or the parsing
        // fails.
        fragment.addressEditable = true;
    }
}
