/*
 * Loads the after-sales setup data in the background. This covers the best store for home, mail
 * and to-shop service, the count for each, the default service type, and the user's default
 * address when the activity has none yet. When an address is already chosen, its id is sent and
 * the activity's address is left as it is. dataReady stays false until parsing ends or fails with
 * a JSONException.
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
 * 加载售后数据线程
 */
class LoadAfterSalesDataTask implements Runnable {

    final OrderAfterSalesActivity activity;

    LoadAfterSalesDataTask(final OrderAfterSalesActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.dataReady = false;
        Map<String, String> params = new HashMap<>();
        if (activity.address != null) {
            params.put("address_id", activity.address.getAddressId());
        }
        activity.detailRequest.setToken(SessionManager.token);
        String response = activity.detailRequest.post(params, "UTF-8", "https://api.repairshop.example/api/order/detail");
        try {
            JSONObject data = new JSONObject(response);
            int code = data.getInt("status");
            if (code >= 0) {
                JSONArray addressData = data.getJSONObject("data").getJSONArray("default_address");
                // Everything below runs only when at least one default address comes back. An
                // empty array leaves stores, counts and address untouched and posts no UI update.
                if (addressData.length() != 0) {
                    // 设置门店
                    try {
                        // Each store is parsed in its own try block, so a missing entry sets only
                        // that store to null. ServiceOptionsUpdater reads a null store as that
                        // service being off.
                        activity.doorStore = activity.parseStore(data.getJSONObject("data").getJSONObject("home_best"));
                    } catch (JSONException e) {
                        activity.doorStore = null;
                    }
                    try {
                        activity.mailStore = activity.parseStore(data.getJSONObject("data").getJSONObject("send_best"));
                    } catch (JSONException e) {
                        activity.mailStore = null;
                    }
                    try {
                        activity.shopStore = activity.parseStore(data.getJSONObject("data").getJSONObject("to_shop_best"));
                    } catch (JSONException e) {
                        activity.shopStore = null;
                    }
                    // These four values are read outside the inner try blocks, so a missing one
                    // skips the rest of this block, including the UI update and the address.
                    activity.homeNum = data.getJSONObject("data").getString("home_num");
                    activity.sendNum = data.getJSONObject("data").getString("send_num");
                    activity.toShopNum = data.getJSONObject("data").getString("to_shop_num");
                    activity.defaultServiceType = data.getJSONObject("data").getInt("default_type");

                    activity.updateOnUi();

                    // 设置地址
                    if (activity.address == null) {
                        AddressData address = new AddressData();
                        // Only the first entry of default_address is used, however many are
                        // returned.
                        address.setAddressId(addressData.getJSONObject(0).getString("address_id"));
                        address.setMobile(addressData.getJSONObject(0).getString("mobile"));
                        address.setConsignee(addressData.getJSONObject(0).getString("consignee"));
                        address.setIsDefault(addressData.getJSONObject(0).getString("is_default"));
                        address.setProvinceId(addressData.getJSONObject(0).getString("province_id"));
                        address.setProvinceName(addressData.getJSONObject(0).getString("province_name"));
                        address.setCityId(addressData.getJSONObject(0).getString("city_id"));
                        address.setCityName(addressData.getJSONObject(0).getString("city_name"));
                        address.setAreaId(addressData.getJSONObject(0).getString("area_id"));
                        address.setAreaName(addressData.getJSONObject(0).getString("area_name"));
                        address.setAddressDetail(addressData.getJSONObject(0).getString("address_detail"));
                        activity.address = address;
                        // The view update is posted only for an address created here. An address
                        // the activity already had is not redrawn by this task.
                        ThreadPoolUtils.runTaskOnUIThread(new AddressViewUpdater(this));
                    }
                }
            }
        } catch (JSONException ignored) {
        }
        activity.dataReady = true;
    }
}
