/*
 * Fetches an order's details on a worker thread and builds a new OrderDetailData directly into
 * activity.order. On success it posts OrderDetailReloadTask so that fillViews runs on the UI
 * thread. activity.enabled is false during the whole fetch and is set back to true at the end,
 * after stopRefreshOnUiThread, on success, server error and parse failure alike. A server error
 * shows the response's msg, and a JSON failure shows a parsing-error toast.
 */
package com.lorvemex.fragment.order;

import com.lorvemex.R;
import com.lorvemex.common.AppPaths;
import com.lorvemex.common.ToastUtils;
import com.lorvemex.global.BaseApplication;
import com.lorvemex.global.SessionManager;
import com.lorvemex.model.address.AddressData;
import com.lorvemex.model.order.OrderDetailData;
import com.lorvemex.model.order.PhoneFaultData;
import com.lorvemex.model.order.PhoneSolution;
import com.lorvemex.utils.thread.ThreadPoolUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class OrderDetailFetchTask implements Runnable {

    /**
     * Package-visible so OrderDetailReloadTask can reach fillViews through this task.
     */
    final OrderDetailActivity activity;

    OrderDetailFetchTask(OrderDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // Cleared before the request and restored only as the last step of run.
        activity.enabled = false;
        Map<String, String> params = new HashMap<>();
        // Location is sent only when both coordinates are known, and order_id only when it is
        // non-null.
        if (BaseApplication.latitude != null && BaseApplication.longitude != null) {
            params.put("latitude", BaseApplication.latitude);
            params.put("longitude", BaseApplication.longitude);
        }
        if (activity.orderId != null) params.put("order_id", this.activity.orderId);
        // The current session token is set on the shared poster just before posting, so the
        // request carries it.
        this.activity.repository.setToken(SessionManager.token);
        String response = activity.repository.post(params, "UTF-8", "https://wx.dangrixiu.cn/api/order/order_detail");
        try {
            JSONObject result = new JSONObject(response);
            // A non-negative status counts as success; a negative one shows the server's msg and
            // leaves activity.order unchanged.
            if (result.getInt("status") >= 0) {
                JSONObject resultData = result.getJSONObject("data");
                // activity.order is replaced before any field is read, so a later required-field
                // failure leaves a partly filled order in place and never posts fillViews.
                activity.order = new OrderDetailData();
                activity.order.setOrderId(resultData.getString("order_id"));
                activity.order.setOrderSn(resultData.getString("order_sn"));
                activity.order.setStatusName(resultData.getString("status_name"));
                activity.order.setStatus(resultData.getString("status"));
                activity.order.setServerType(resultData.getString("server_type"));
                activity.order.setPhoneCat(resultData.getString("phone_cat"));
                activity.order.setPhoneName(resultData.getString("phone_name"));
                activity.order.setColorName(resultData.getString("color_name"));
                activity.order.setPredictPrice(resultData.getString("predict_price"));
                activity.order.setPayStatus(resultData.getString("pay_status"));
                activity.order.setCouponNum(resultData.getString("coupon_num"));
                activity.order.setIsWarranty(resultData.getString("is_warranty"));
                activity.order.setIsExamine(resultData.getString("is_examine"));
                activity.order.setIsAfterSale(resultData.getString("is_after_sale"));
                activity.order.setAfterSalesReason(resultData.getString("after_sales_reason"));
                activity.order.setAddTimeAfterSales(resultData.getString("add_time_after_sales"));
                activity.order.setCustomerServicePhone(resultData.getString("customer_service_phone"));
                activity.order.setIsCommitAfterSale(resultData.getString("is_commit_after_sale"));
                activity.order.setServerTime(resultData.getString("server_time"));
                // engineer_info and evaluate are optional: a missing object or key only leaves
                // those fields unset and parsing continues.
                try {
                    activity.order.setEngineerName(resultData.getJSONObject("engineer_info").getString("username"));
                    activity.order.setEngineerPic(resultData.getJSONObject("engineer_info").getString("head_pic"));
                } catch (JSONException e) {
                }
                try {
                    activity.order.setEvaluateContent(resultData.getJSONObject("evaluate").getString("content"));
                    activity.order.setEvaluateUserName(resultData.getJSONObject("evaluate").getString("username"));
                    activity.order.setEvaluateOrderRank(resultData.getJSONObject("evaluate").getString("order_rank"));
                } catch (JSONException e) {

                }
                // store_data and user_address are required; a missing object or key jumps to the
                // outer catch.
                activity.order.setAddTime(resultData.getString("add_time"));
                activity.order.setStoreName(resultData.getJSONObject("store_data").getString("store_name"));
                activity.order.setStoreMobile(resultData.getJSONObject("store_data").getString("mobile"));
                activity.order.setStoreAddress(resultData.getJSONObject("store_data").getString("address"));
                activity.order.setStoreUrl(resultData.getJSONObject("store_data").getString("url"));
                AddressData addr = new AddressData();
                addr.setMobile(resultData.getJSONObject("user_address").getString("mobile"));
                addr.setConsignee(resultData.getJSONObject("user_address").getString("consignee"));
                addr.setProvinceName(resultData.getJSONObject("user_address").getString("province_name"));
                addr.setCityName(resultData.getJSONObject("user_address").getString("city_name"));
                addr.setAreaName(resultData.getJSONObject("user_address").getString("area_name"));
                addr.setAddressDetail(resultData.getJSONObject("user_address").getString("address_detail"));
                activity.order.setAddress(addr);
                List<PhoneFaultData> list = new ArrayList<>();
                // If one fault entry fails, the faults parsed before it are kept and the rest are
                // dropped, because each fault is added only after all its solutions are read.
                try {
                    JSONArray fault = resultData.getJSONArray("fault");
                    for (int i = 0; i < fault.length(); i++) {
                        PhoneFaultData fal = new PhoneFaultData();
                        fal.setId(fault.getJSONObject(i).getString("fault_id"));
                        fal.setPlanId(fault.getJSONObject(i).getString("plan_id"));
                        fal.setPrice(fault.getJSONObject(i).getString("price"));
                        fal.setName(fault.getJSONObject(i).getString("fault_name"));
                        JSONArray data = fault.getJSONObject(i).getJSONArray("fault_data");
                        List<PhoneSolution> solutionList = new ArrayList<>();
                        for (int j = 0; j < data.length(); j++) {
                            PhoneSolution solution = new PhoneSolution();
                            solution.setId(data.getJSONObject(j).getString("id"));
                            solution.setPrice(data.getJSONObject(j).getString("price"));
                            solution.setSolutionName(data.getJSONObject(j).getString("solution_name"));
                            solution.setWarranty(data.getJSONObject(j).getString("warranty"));
                            solutionList.add(solution);
                        }
                        fal.setSolutions(solutionList);
                        list.add(fal);
                    }
                } catch (JSONException e) {

                }
                activity.order.setFaultDataList(list);
                // View updates are posted here because this code runs off the UI thread.
                ThreadPoolUtils.runTaskOnUIThread(new OrderDetailReloadTask(this));
            } else {
                ToastUtils.showToastOnUiThread(result.getString("msg"));
            }
        } catch (JSONException e) {
            ToastUtils.showToastOnUiThread(AppPaths.getString2(R.string.network_parsing_error));
        }
        // Reached on every path, including the server-error and parse-error branches.
        activity.stopRefreshOnUiThread();
        activity.enabled = true;
    }
}
