/*
 * Loads the user's default shipping address off the UI thread. When the server returns one, it
 * stores it as the activity's selectedAddress and posts AddressDisplayTask to show it. While it
 * runs, addressEditable is false, which makes PlaceOrderPayChooseListener ignore pay choices.
 */
package com.lorvemex.fragment.mall;

import com.lorvemex.global.SessionManager;
import com.lorvemex.model.address.AddressData;
import com.lorvemex.utils.thread.ThreadPoolUtils;

import org.json.JSONArray;
import org.json.JSONObject;

class DefaultAddressTask implements Runnable {
   final PlaceOrderActivity activity;

   DefaultAddressTask(PlaceOrderActivity activity) {
      this.activity = activity;
   }

   public void run() {
      this.activity.addressEditable = false;
      this.activity.httpClient.setToken(SessionManager.token);
      // No parameters are sent; the session token set just above identifies the user.
      String response = this.activity.httpClient.post(null, "UTF-8","https://api.shop.example/api/order/detail");

      try {
         JSONObject json = new JSONObject(response);
         // A negative status, an empty default_address array or any exception ends with nothing
         // changed except the flag reset below.
         if (json.getInt("status") >= 0) {
            JSONArray addresses = json.getJSONObject("data").getJSONArray("default_address");
            if (addresses.length() != 0) {
               // Assigned once all fields are read. A missing key therefore leaves selectedAddress
               // as it was, and the display task is never posted.
               AddressData address = new AddressData();
               // Only the first entry of default_address is read; any further entries are ignored.
               address.setAddressId(addresses.getJSONObject(0).getString("address_id"));
               address.setMobile(addresses.getJSONObject(0).getString("mobile"));
               address.setConsignee(addresses.getJSONObject(0).getString("consignee"));
               address.setIsDefault(addresses.getJSONObject(0).getString("is_default"));
               address.setProvinceId(addresses.getJSONObject(0).getString("province_id"));
               address.setProvinceName(addresses.getJSONObject(0).getString("province_name"));
               address.setCityId(addresses.getJSONObject(0).getString("city_id"));
               address.setCityName(addresses.getJSONObject(0).getString("city_name"));
               address.setAreaId(addresses.getJSONObject(0).getString("area_id"));
               address.setAreaName(addresses.getJSONObject(0).getString("area_name"));
               address.setAddressDetail(addresses.getJSONObject(0).getString("address_detail"));
               this.activity.selectedAddress = address;
               ThreadPoolUtils.runTaskOnUIThread(new AddressDisplayTask(this));
            }
         }
      } catch (Exception e) {
         // without a default address the add-address prompt stays visible
      }

      // Reached on every path, including after an exception, so the flag is not left false.
      this.activity.addressEditable = true;
   }
}
