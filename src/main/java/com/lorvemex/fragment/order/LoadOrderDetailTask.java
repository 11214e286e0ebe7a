/*
 * Fetches one order's detail in the background and maps the JSON into an OrderDetailData. The
 * result holds the order fields, the store, the user address, and a list of faults, each with its
 * repair solutions. The device location is sent when both coordinates are known, and the order id
 * when it is set. On success the order is stored on the activity and OrderDetailViewUpdater is
 * posted to the UI thread; otherwise a toast shows the server message or a parse error. idle stays
 * false until parsing ends or fails with a JSONException.
 */
package com.lorvemex.fragment.order;

import com.lorvemex.R;
import com.lorvemex.global.BaseApplication;
import com.lorvemex.global.SessionManager;
import com.lorvemex.model.address.AddressData;
import com.lorvemex.model.order.OrderDetailData;
import com.lorvemex.model.order.PhoneFaultData;
import com.lorvemex.model.order.PhoneSolution;
import com.lorvemex.common.AppPaths;
import com.lorvemex.common.ToastUtils;
import com.lorvemex.utils.thread.ThreadPoolUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 加载订单数据线程
 */
class LoadOrderDetailTask implements Runnable {

    /**
     * Activity that receives the parsed order and the idle flag.
     */
    final OrderAfterSalesActivity activity;

    LoadOrderDetailTask(final OrderAfterSalesActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.idle = false;
        Map<String, String> params = new HashMap<>();
        // Latitude and longitude are sent together or not at all, so if either one is null neither
        // is sent.
        if (BaseApplication.latitude != null && BaseApplication.longitude != null) {
            params.put("latitude", BaseApplication.latitude);
            params.put("longitude", BaseApplication.longitude);
        }
        if (activity.orderId != null) {
            params.put("order_id", activity.orderId);
        }
        activity.submitRequest.setToken(SessionManager.token);
        String response = activity.submitRequest.post(params, "UTF-8",
                "https://api.repairshop.example/api/order/order_detail");
        try {
            JSONObject data = new JSONObject(response);
            int code = data.getInt("status");
            // A status of zero or above counts as success.
            if (code >= 0) {
                JSONObject orderData = data.getJSONObject("data");
                // A new OrderDetailData replaces the previous one before its fields are filled. If
                // parsing then fails partway, the activity holds a partly filled order and no view
                // update is posted.
                activity.order = new OrderDetailData();
                activity.order.setOrderId(orderData.getString("order_id"));
                activity.order.setOrderSn(orderData.getString("order_sn"));
                activity.order.setStatusName(orderData.getString("status_name"));
                activity.order.setStatus(orderData.getString("status"));
                activity.order.setServerType(orderData.getString("server_type"));
                activity.order.setPhoneCat(orderData.getString("phone_cat"));
                activity.order.setPhoneName(orderData.getString("phone_name"));
                activity.order.setColorName(orderData.getString("color_name"));
                activity.order.setPredictPrice(orderData.getString("predict_price"));
                activity.order.setPayStatus(orderData.getString("pay_status"));
                activity.order.setCouponNum(orderData.getString("coupon_num"));
                activity.order.setAddTime(orderData.getString("add_time"));
                // 设置门店数据
                activity.order.setStoreName(orderData.getJSONObject("store_data").getString("store_name"));
                // store_data and user_address are required. If either object or any key read from
                // it is missing, the outer catch shows the parse-error toast and no view update is
                // posted.
                activity.order.setStoreMobile(orderData.getJSONObject("store_data").getString("mobile"));
                activity.order.setStoreAddress(orderData.getJSONObject("store_data").getString("address"));
                activity.order.setStoreUrl(orderData.getJSONObject("store_data").getString("url"));
                // 设置地址数据
                AddressData addressData = new AddressData();
                // Only names and contact fields are copied into this AddressData, with no
                // province, city, area or address ids.
                addressData.setMobile(orderData.getJSONObject("user_address").getString("mobile"));
                addressData.setConsignee(orderData.getJSONObject("user_address").getString("consignee"));
                addressData.setProvinceName(orderData.getJSONObject("user_address").getString("province_name"));
                addressData.setCityName(orderData.getJSONObject("user_address").getString("city_name"));
                addressData.setAreaName(orderData.getJSONObject("user_address").getString("area_name"));
                addressData.setAddressDetail(orderData.getJSONObject("user_address").getString("address_detail"));
                activity.order.setAddress(addressData);
                // 设置故障数据
                List<PhoneFaultData> faultDataList = new ArrayList<>();
                // The fault list has its own try block. If fault or any nested key is missing,
                // parsing stops there, the faults already built are kept, and the order still
                // shows. For example, if the second fault lacks fault_data, only the first fault
                // is listed.
                try {
                    JSONArray faultList = orderData.getJSONArray("fault");
                    for (int i = 0; i < faultList.length(); i++) {
                        PhoneFaultData phoneFaultData = new PhoneFaultData();
                        phoneFaultData.setId(faultList.getJSONObject(i).getString("fault_id"));
                        phoneFaultData.setPlanId(faultList.getJSONObject(i).getString("plan_id"));
                        phoneFaultData.setPrice(faultList.getJSONObject(i).getString("price"));
                        phoneFaultData.setName(faultList.getJSONObject(i).getString("fault_name"));
                        // A fault is added only after all of its solutions parse. One bad solution
                        // drops that fault and every fault after it.
                        JSONArray solutionList = faultList.getJSONObject(i).getJSONArray("fault_data");
                        List<PhoneSolution> solutions = new ArrayList<>();
                        for (int j = 0; j < solutionList.length(); j++) {
                            PhoneSolution solution = new PhoneSolution();
                            solution.setId(solutionList.getJSONObject(j).getString("id"));
                            solution.setPrice(solutionList.getJSONObject(j).getString("price"));
                            solution.setSolutionName(solutionList.getJSONObject(j).getString("solution_name"));
                            solution.setWarranty(solutionList.getJSONObject(j).getString("warranty"));
                            solution.setRemainingTime(solutionList.getJSONObject(j).getString("remaining_time"));
                            solutions.add(solution);
                        }
                        phoneFaultData.setSolutions(solutions);
                        faultDataList.add(phoneFaultData);
                    }
                } catch (JSONException ignored) {
                }
                activity.order.setFaultDataList(faultDataList);
                // The updater reads activity.order, so it is posted only after the fault list has
                // been attached.
                ThreadPoolUtils.runTaskOnUIThread(new OrderDetailViewUpdater(this));
            } else {
                ToastUtils.showToastOnUiThread(data.getString("msg"));
            }
        } catch (JSONException e) {
            ToastUtils.showToastOnUiThread(AppPaths.getString2(R.string.network_parsing_error));
        }
        activity.idle = true;
    }
}
