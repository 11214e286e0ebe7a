/*
 * Background task that fetches one page of orders for the fragment's current tab and hands it to
 * the UI thread. It sends the tab number, that tab's page index and the page size, plus the device
 * location when both coordinates are known. It then builds a new orders list of OrderData, each
 * with its fault list. On success UpdateOrderListTask replaces or appends the adapter rows. On a
 * negative status or bad JSON, rollbackPage runs and a toast is shown. canLoad stays false for the
 * whole request, and the refresh spinner is stopped once the response is handled.
 */
package com.lorvemex.mall.home;

import com.lorvemex.R;
import com.lorvemex.common.AppPaths;
import com.lorvemex.common.ToastUtils;
import com.lorvemex.global.BaseApplication;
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

class LoadOrderListTask implements Runnable {
    final JoinMineFragment owner;

    LoadOrderListTask(JoinMineFragment outer) {
        owner = outer;
    }

    @Override
    public void run() {
        owner.canLoad = false;
        Map<String, String> params = new HashMap<>();
        // Tab numbers start at 1: tab 2 sends type "2" and its page from pageCounts[1].
        params.put("type", "" + owner.currentTab);
        params.put("pages", "" + owner.pageCounts[(owner.currentTab - 1)]);
        params.put("limit", "" + owner.pageSize);
        // Both coordinates must be present; if only one is known, neither is sent.
        if (BaseApplication.latitude != null && BaseApplication.longitude != null) {
            params.put("latitude", BaseApplication.latitude);
            params.put("longitude", BaseApplication.longitude);
        }
        owner.dataLoader.setToken(SessionManager.token);
        String responseText = owner.dataLoader.post(params, "UTF-8", "https://service.example/api/order/order_list");
        try {
            JSONObject orderJson = new JSONObject(responseText);
            if (orderJson.getInt("status") >= 0) {
                JSONArray orderMsgArray = orderJson.getJSONObject("data").getJSONArray("list");
                // A new list for each response, so orders holds only this page's rows;
                // UpdateOrderListTask reads it later on the UI thread.
                owner.orders = new ArrayList<OrderData>();
                for (int i = 0; i < orderMsgArray.length(); i++) {
                    JSONObject orderMsgJson = orderMsgArray.getJSONObject(i);
                    OrderData msg = new OrderData();
                    // Each of these keys is required. One missing key throws JSONException, and
                    // the outer catch drops the whole page, not just this row.
                    msg.setOrderId(orderMsgJson.getString("order_id"));
                    msg.setOrderSn(orderMsgJson.getString("order_sn"));
                    msg.setPhoneCat(orderMsgJson.getString("phone_cat"));
                    msg.setPhoneName(orderMsgJson.getString("phone_name"));
                    msg.setColorName(orderMsgJson.getString("color_name"));
                    msg.setStatusName(orderMsgJson.getString("status_name"));
                    msg.setStatus(orderMsgJson.getString("status"));
                    msg.setTotalPrice(orderMsgJson.getString("total_price"));
                    msg.setAddTime(orderMsgJson.getString("add_time"));
                    msg.setPayStatus(orderMsgJson.getString("pay_status"));
                    msg.setCouponNum(orderMsgJson.getString("coupon_num"));
                    msg.setIsQuick(orderMsgJson.getString("is_quick"));
                    msg.setUserName(orderMsgJson.getString("user_name"));
                    msg.setMobile(orderMsgJson.getString("mobile"));
                    msg.setUserAddress(orderMsgJson.getString("user_address"));
                    msg.setServerType(orderMsgJson.getString("server_type"));
                    msg.setRoute(orderMsgJson.getString("route"));
                    msg.setIsExamine(orderMsgJson.getString("is_examine"));
                    msg.setServerTime(orderMsgJson.getString("server_time"));

                    // engineer_info is optional. If it is absent, both engineer fields stay unset.
                    // If username is present but head_pic is not, only the name is set.
                    try {
                        msg.setEngineerName(orderMsgJson.getJSONObject("engineer_info").getString("username"));
                        msg.setEngineerPic(orderMsgJson.getJSONObject("engineer_info").getString("head_pic"));
                    } catch (JSONException e) {

                    }
                    // evaluate is optional in the same way: fields are set in order until the
                    // first missing key.
                    try {
                        msg.setEvaluateContent(orderMsgJson.getJSONObject("evaluate").getString("content"));
                        msg.setEvaluateUserName(orderMsgJson.getJSONObject("evaluate").getString("username"));
                        msg.setEvaluateOrderRank(orderMsgJson.getJSONObject("evaluate").getString("order_rank"));
                    } catch (JSONException e) {

                    }

                    // The fault array is required, unlike the two objects above; an empty array
                    // gives an empty failure list.
                    JSONArray failArray = orderMsgJson.getJSONArray("fault");
                    List<OrderFailure> list = new ArrayList<OrderFailure>();
                    for (int j = 0; j < failArray.length(); j++) {
                        OrderFailure failure = new OrderFailure();
                        failure.setPrice(failArray.getJSONObject(j).getString("price"));
                        failure.setFaultId(failArray.getJSONObject(j).getString("fault_id"));
                        failure.setFaultName(failArray.getJSONObject(j).getString("fault_name"));
                        list.add(failure);
                    }
                    msg.setFailureList(list);
                    owner.orders.add(msg);
                }

                // Queued only after every row has parsed, so the UI never gets a partial page.
                ThreadPoolUtils.runTaskOnUIThread(new UpdateOrderListTask(LoadOrderListTask.this));
            } else {
                // A negative status is a refusal by the server: rollbackPage runs before the
                // server's msg is shown.
                owner.rollbackPage();
                ToastUtils.showToastOnUiThread(orderJson.getString("msg"));
            }
        } catch (JSONException e) {
            owner.rollbackPage();
            ToastUtils.showToastOnUiThread(AppPaths.getString2(R.string.network_parsing_error));
        }

        // Runs after each handled outcome so the spinner does not stay up. canLoad is set back
        // last, after the UI update has been queued.
        owner.stopRefreshingOnUi();
        owner.canLoad = true;
    }
}
