package com.lorvemex.fragment.mall;

import com.lorvemex.global.SessionManager;
import com.lorvemex.model.address.AddressData;
import com.lorvemex.utils.thread.ThreadPoolUtils;

import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Loads the default address on a worker thread and, if one exists, posts it for display.
 */
class DefaultAddressTask implements Runnable {
   final PlaceOrderActivity activity;

   DefaultAddressTask(PlaceOrderActivity activity) {
      this.activity = activity;
   }

   public void run() {
      // Pay choices are blocked until the request finishes, whatever it returns.
      this.activity.addressEditable = false;
      this.activity.httpClient.setToken(SessionManager.token);
      // Sends no body parameters; only the token is set.
      String response = this.activity.httpClient.post((Map)null, "UTF-8","https://api.shop.example/api/order/detail");

      try {
         JSONObject json = new JSONObject(response);
         if (json.getInt("status") >= 0) {
            JSONArray addresses = json.getJSONObject("data").getJSONArray("default_address");
            // Only the first entry is used; an empty array leaves selectedAddress as it was.
            if (addresses.length() != 0) {
               // Assigned before the fields are read. A missing key therefore leaves a partly
               // filled address in place, and the display task is never posted.
               this.activity.selectedAddress = new AddressData();
               this.activity.selectedAddress.setAddressId(addresses.getJSONObject(0).getString("address_id"));
               this.activity.selectedAddress.setMobile(addresses.getJSONObject(0).getString("mobile"));
               this.activity.selectedAddress.setConsignee(addresses.getJSONObject(0).getString("consignee"));
               this.activity.selectedAddress.setIsDefault(addresses.getJSONObject(0).getString("is_default"));
               this.activity.selectedAddress.setProvinceId(addresses.getJSONObject(0).getString("province_id"));
               this.activity.selectedAddress.setProvinceName(addresses.getJSONObject(0).getString("province_name"));
               this.activity.selectedAddress.setCityId(addresses.getJSONObject(0).getString("city_id"));
               this.activity.selectedAddress.setCityName(addresses.getJSONObject(0).getString("city_name"));
               this.activity.selectedAddress.setAreaId(addresses.getJSONObject(0).getString("area_id"));
               this.activity.selectedAddress.setAreaName(addresses.getJSONObject(0).getString("area_name"));
               this.activity.selectedAddress.setAddressDetail(addresses.getJSONObject(0).getString("address_detail"));
               ThreadPoolUtils.runTaskOnUIThread(new AddressDisplayTask(this));
            }
         }
      } catch (Exception e) {
         // without a default address the add-address prompt stays visible
      }

      // Reached on every path, including a caught exception.
      this.activity.addressEditable = true;
   }
}
