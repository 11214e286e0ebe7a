/*
 * Loads one page of the user's orders. The request carries the page index, the page size, optional
 * type and status filters, and the session token. Each entry of data.list becomes an OrderData
 * with its fault list and is appended to activity.orders, and OrderListRefreshRunnable is then
 * posted to show them. A negative status, or a reply that does not parse, calls
 * rollbackPageAndRefresh and shows a toast. After any of these outcomes the refresh spinner stops
 * and loadEnabled, cleared at the start, is set back to true.
 */
package com.lorvemex.fragment.order;

import com.lorvemex.R;
import com.lorvemex.common.AppPaths;
import com.lorvemex.common.HttpPoster;
import com.lorvemex.common.ToastUtils;
import com.lorvemex.global.SessionManager;
import com.lorvemex.model.order.OrderData;
import com.lorvemex.model.order.OrderFailure;
import com.lorvemex.utils.thread.ThreadPoolUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 订单列表加载实际执行体。
 */
class OrderListLoadRunnable implements Runnable {
    final OrderListActivity activity;

    OrderListLoadRunnable(OrderListActivity activity) {
        this.activity = activity;
    }

    public void run() {
        // Stays false while the request and its parsing run; it is restored at the end of run.
        activity.loadEnabled = false;
        Map<String, String> map = new HashMap<String, String>();
        // pageIndex 0 is the first page, since OrderListRefreshRunnable expects pageSize *
        // (pageIndex + 1) orders after a full page.
        map.put("pages", activity.pageIndex + "");
        map.put("limit", activity.pageSize + "");
        String serviceModes = activity.getSelectedServiceModes();
        // A null filter leaves order_type out of the request, and the same holds for order_status
        // below.
        if (serviceModes != null) {
            map.put("order_type", serviceModes);
        }
        String orderStates = activity.getSelectedOrderStates();
        if (orderStates != null) {
            map.put("order_status", orderStates);
        }
        HttpPoster orderApi = activity.orderApi;
        orderApi.setToken(SessionManager.token);
        String data = orderApi.post(map, "UTF-8", "https://wx.phonerepair.example/api/order/order_list");
        JSONObject jsonObject;
        try {
            jsonObject = new JSONObject(data);
            // A status of zero or more counts as success. Anything below zero is a server error
            // whose msg is shown as a toast.
            if (jsonObject.getInt("status") >= 0) {
                JSONArray jsonArray = jsonObject.getJSONObject("data").getJSONArray("list");
                for (int i = 0; i < jsonArray.length(); i++) {
                    OrderData order = new OrderData();
                    // Each of these string keys is required. A missing key throws JSONException,
                    // which ends the loop and takes the parse-error branch.
                    order.setOrderId(jsonArray.getJSONObject(i).getString("order_id"));
                    order.setOrderSn(jsonArray.getJSONObject(i).getString("order_sn"));
                    order.setPhoneCat(jsonArray.getJSONObject(i).getString("phone_cat"));
                    order.setPhoneName(jsonArray.getJSONObject(i).getString("phone_name"));
                    order.setColorName(jsonArray.getJSONObject(i).getString("color_name"));
                    order.setStatusName(jsonArray.getJSONObject(i).getString("status_name"));
                    order.setStatus(jsonArray.getJSONObject(i).getString("status"));
                    order.setTotalPrice(jsonArray.getJSONObject(i).getString("total_price"));
                    order.setAddTime(jsonArray.getJSONObject(i).getString("add_time"));
                    order.setPayStatus(jsonArray.getJSONObject(i).getString("pay_status"));
                    order.setCouponNum(jsonArray.getJSONObject(i).getString("coupon_num"));
                    order.setIsAfterSale(jsonArray.getJSONObject(i).getString("is_after_sale"));
                    order.setIsQuick(jsonArray.getJSONObject(i).getString("is_quick"));
                    order.setIsExamine(jsonArray.getJSONObject(i).getString("is_examine"));
                    order.setIsCommitAfterSale(jsonArray.getJSONObject(i).getString("is_commit_after_sale"));
                    order.setServerTime(jsonArray.getJSONObject(i).getString("server_time"));
                    // engineer_info is optional. If it or one of its keys is missing, the
                    // exception is swallowed; when only head_pic is missing, username has already
                    // been set.
                    try {
                        order.setEngineerName(jsonArray.getJSONObject(i).getJSONObject("engineer_info").getString("username"));
                        order.setEngineerPic(jsonArray.getJSONObject(i).getJSONObject("engineer_info").getString("head_pic"));
                    } catch (JSONException e) {
                    }
                    // evaluate is handled the same way, and fields set before a missing key stay
                    // set.
                    try {
                        order.setEvaluateContent(jsonArray.getJSONObject(i).getJSONObject("evaluate").getString("content"));
                        order.setEvaluateUserName(jsonArray.getJSONObject(i).getJSONObject("evaluate").getString("username"));
                        order.setEvaluateOrderRank(jsonArray.getJSONObject(i).getJSONObject("evaluate").getString("order_rank"));
                    } catch (JSONException e) {
                    }

                    // Unlike engineer_info and evaluate, fault is required. An empty array gives
                    // an empty failure list.
                    JSONArray faultArray = jsonArray.getJSONObject(i).getJSONArray("fault");
                    List<OrderFailure> failureList = new ArrayList<OrderFailure>();
                    for (int j = 0; j < faultArray.length(); j++) {
                        OrderFailure failure = new OrderFailure();
                        failure.setPrice(faultArray.getJSONObject(j).getString("price"));
                        failure.setFaultId(faultArray.getJSONObject(j).getString("fault_id"));
                        failure.setFaultName(faultArray.getJSONObject(j).getString("fault_name"));
                        failureList.add(failure);
                    }
                    order.setFailureList(failureList);
                    // Orders are appended, not replaced, so each later page adds to the orders
                    // already held.
                    activity.orders.add(order);
                }
                ThreadPoolUtils.runTaskOnUIThread(new OrderListRefreshRunnable(this));
            } else {
                activity.rollbackPageAndRefresh();
                ToastUtils.showToastOnUiThread(jsonObject.getString("msg"));
            }
        } catch (JSONException e) {
            activity.rollbackPageAndRefresh();
            ToastUtils.showToastOnUiThread(AppPaths.getString2(R.string.network_parsing_error));
        }
        // Runs after the success, error and parse-error paths alike.
        activity.stopRefreshOnUiThread();
        activity.loadEnabled = true;
    }
}
