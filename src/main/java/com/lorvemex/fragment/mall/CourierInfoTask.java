/*
 * Fetches an order's delivery address and logistics trail off the UI thread and writes them into
 * the fragment's address and courierList fields. It then posts UpdateCourierTask to the UI thread
 * to show them. A negative status shows the server's msg instead, and a JSON error shows the
 * parsing-error toast.
 */
package com.lorvemex.fragment.mall;

import com.lorvemex.R;
import com.lorvemex.common.AppPaths;
import com.lorvemex.common.ToastUtils;
import com.lorvemex.global.SessionManager;
import com.lorvemex.model.mall.CourierData;
import com.lorvemex.utils.thread.ThreadPoolUtils;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class CourierInfoTask implements Runnable {
   final LogisticsFragment fragment;

   CourierInfoTask(LogisticsFragment fragment) {
      this.fragment = fragment;
   }

   public void run() {
      HashMap params = new HashMap();
      params.put("order_id", this.fragment.orderId);
      // The token is read from SessionManager on each run, so a changed login applies to the next
      // fetch.
      fragment.httpHelper.setToken(SessionManager.token);
      String response = this.fragment.httpHelper.post(params, "UTF-8","https://api.shop.example/api/Mall/mall_order_detail");

      try {
         JSONObject json = new JSONObject(response);
         if (json.getInt("status") < 0) {
            ToastUtils.showToastOnUiThread(json.getString("msg"));
         } else {
            JSONObject data = json.getJSONObject("data");
            this.fragment.address = data.getString("user_address");
            JSONArray logistics = data.getJSONArray("logistics_information");
            // A fresh list replaces the old one. If a later entry lacks time or context, the
            // JSONException leaves the list partly filled and address already changed, and no UI
            // update is posted.
            this.fragment.courierList = new ArrayList();

            for(int i = 0; i < logistics.length(); ++i) {
               CourierData courier = new CourierData();
               courier.setTime(logistics.getJSONObject(i).getString("time"));
               courier.setContext(logistics.getJSONObject(i).getString("context"));
               this.fragment.courierList.add(courier);
            }

            ThreadPoolUtils.runTaskOnUIThread(new UpdateCourierTask(this));
         }

      } catch (JSONException e) {
         ToastUtils.showToastOnUiThread(AppPaths.getString2(R.string.network_parsing_error));
      }
   }
}
