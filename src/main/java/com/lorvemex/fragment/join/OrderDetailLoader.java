/*
 * Fetches the detail of one repair order for JoinOrderDetailActivity and builds an OrderDetailData
 * from the reply: order fields, store and customer address, optional engineer, evaluation and
 * detection info, videos, the order log, and the faults with their solutions. It runs as a
 * Runnable off the UI thread. canOperate is cleared while loading and set back at the end. On
 * success the finished order is stored in activity.order and FillOrderDetailTask is posted to the
 * UI thread to display it.
 */
package com.lorvemex.fragment.join;

import com.lorvemex.R;
import com.lorvemex.common.AppPaths;
import com.lorvemex.common.ToastUtils;
import com.lorvemex.global.BaseApplication;
import com.lorvemex.global.SessionManager;
import com.lorvemex.model.address.AddressData;
import com.lorvemex.model.join.OrderLog;
import com.lorvemex.model.join.OrderVideo;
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

class OrderDetailLoader
        implements Runnable
{
    /**
     * Activity whose orderId, helper, canOperate flag and order field this loader reads and
     * writes.
     */
    final JoinOrderDetailActivity activity;

    OrderDetailLoader(JoinOrderDetailActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void run()
    {
        String str;
        // canOperate stays false until the final line, which resets it after success, server
        // failure or a parsing error.
        this.activity.canOperate = false;
        Map<String, String> params = new HashMap<>();
        // Coordinates are sent only as a pair; if either is null, neither is added, so the request
        // never carries half a location.
        if ((BaseApplication.latitude != null) && (BaseApplication.longitude != null))
        {
            params.put("latitude", BaseApplication.latitude);
            params.put("longitude", BaseApplication.longitude);
        }
        // A null orderId leaves order_id out of the request, and the server's reply then decides
        // the outcome.
        if (this.activity.orderId != null) {
            params.put("order_id", this.activity.orderId);
        }
        this.activity.orderTaskHelper.setToken(SessionManager.token);
        str = this.activity.orderTaskHelper.post(params, "UTF-8", "https://api.repair-service.example/api/engineer/repair_detail");
        try
        {
            JSONObject response = new JSONObject(str);
            // Status zero or more means success, e.g. 1 parses the data below while -1 shows msg.
            if (response.getInt("status") >= 0)
            {
                JSONObject data = response.getJSONObject("data");
                // Each successful load replaces activity.order with a new object. A missing key
                // among the plain getString calls throws JSONException, which skips
                // FillOrderDetailTask and shows the parsing error; activity.order then keeps
                // whatever was already set on it.
                this.activity.order = new OrderDetailData();
                this.activity.order.setOrderCode(data.getString("order_note"));
                this.activity.order.setOrderId(data.getString("order_id"));
                this.activity.order.setOrderSn(data.getString("order_sn"));
                this.activity.order.setStatusName(data.getString("status_name"));
                this.activity.order.setStatus(data.getString("status"));
                this.activity.order.setServerType(data.getString("server_type"));
                this.activity.order.setPhoneCat(data.getString("phone_cat"));
                this.activity.order.setPhoneName(data.getString("phone_name"));
                this.activity.order.setColorName(data.getString("color_name"));
                this.activity.order.setPredictPrice(data.getString("predict_price"));
                this.activity.order.setPayStatus(data.getString("pay_status"));
                this.activity.order.setCouponNum(data.getString("coupon_num"));
                this.activity.order.setAfterSalesReason(data.getString("after_sales_reason"));
                this.activity.order.setAddTimeAfterSales(data.getString("add_time_after_sales"));
                this.activity.order.setCustomerServicePhone(data.getString("customer_service_phone"));
                this.activity.order.setIsCommitAfterSale(data.getString("is_commit_after_sale"));
                this.activity.order.setServerTime(data.getString("server_time"));
                // Engineer info is optional and its errors are swallowed; if only head_pic is
                // missing, the engineer name is still set and the picture stays unset.
                try
                {
                    this.activity.order.setEngineerName(data.getJSONObject("engineer_info").getString("username"));
                    this.activity.order.setEngineerPic(data.getJSONObject("engineer_info").getString("head_pic"));
                }
                catch (JSONException ignored) {}
                // Evaluation is optional in the same way: values read before a missing key stay
                // set, e.g. a missing order_rank keeps content and username.
                try
                {
                    this.activity.order.setEvaluateContent(data.getJSONObject("evaluate").getString("content"));
                    this.activity.order.setEvaluateUserName(data.getJSONObject("evaluate").getString("username"));
                    this.activity.order.setEvaluateOrderRank(data.getJSONObject("evaluate").getString("order_rank"));
                }
                catch (JSONException ignored) {}
                this.activity.order.setRoute(data.getString("route"));
                this.activity.order.setAddTime(data.getString("add_time"));
                // store_data and user_address are required, and each field looks the object up
                // again.
                this.activity.order.setStoreName(data.getJSONObject("store_data").getString("store_name"));
                this.activity.order.setStoreMobile(data.getJSONObject("store_data").getString("mobile"));
                this.activity.order.setStoreAddress(data.getJSONObject("store_data").getString("address"));
                this.activity.order.setStoreUrl(data.getJSONObject("store_data").getString("url"));
                // The address is filled here but attached to the order only after the videos and
                // logs are read.
                AddressData address = new AddressData();
                address.setMobile(data.getJSONObject("user_address").getString("mobile"));
                address.setConsignee(data.getJSONObject("user_address").getString("consignee"));
                address.setProvinceName(data.getJSONObject("user_address").getString("province_name"));
                address.setCityName(data.getJSONObject("user_address").getString("city_name"));
                address.setAreaName(data.getJSONObject("user_address").getString("area_name"));
                address.setAddressDetail(data.getJSONObject("user_address").getString("address_detail"));
                this.activity.order.setIsExamine(data.getString("is_examine"));
                // Unlike the other optional blocks, any failure here blanks all five fields, so a
                // missing phone_img2 also discards the four values already read. The catch takes
                // any Exception, not only JSONException.
                try
                {
                    this.activity.order.setRepairAgreementBack(data.getJSONObject("detection").getString("repair_agreement_back"));
                    this.activity.order.setRepairAgreementFront(data.getJSONObject("detection").getString("repair_agreement_front"));
                    this.activity.order.setRepairAgreementDetail(data.getJSONObject("detection").getString("repair_agreement_detail"));
                    this.activity.order.setPhoneImg1(data.getJSONObject("detection").getString("phone_img1"));
                    this.activity.order.setPhoneImg2(data.getJSONObject("detection").getString("phone_img2"));
                }
                catch (Exception e)
                {
                    // Detection data is optional; fall back to empty values
                    this.activity.order.setRepairAgreementBack("");
                    this.activity.order.setRepairAgreementFront("");
                    this.activity.order.setRepairAgreementDetail("");
                    this.activity.order.setPhoneImg1("");
                    this.activity.order.setPhoneImg2("");
                }
                // The videos array is required: an empty array gives an empty list, while a
                // missing one fails the whole load. Only url is read from each entry.
                List<OrderVideo> videoList = new ArrayList<>();
                JSONArray videos = data.getJSONArray("videos");
                int j = 0;
                while (j < videos.length())
                {
                    OrderVideo video = new OrderVideo();
                    video.setUrlPath(videos.getJSONObject(j).getString("url"));
                    videoList.add(video);
                    j++;
                }
                this.activity.order.setVideoList(videoList);
                List<OrderLog> logList = new ArrayList<>();
                // order_log is required too, and each entry must have all three keys.
                JSONArray logs = data.getJSONArray("order_log");
                int k = 0;
                while (k < logs.length())
                {
                    OrderLog log = new OrderLog();
                    log.setStatusDesc(logs.getJSONObject(k).getString("status_desc"));
                    log.setActionNote(logs.getJSONObject(k).getString("action_note"));
                    log.setLogTime(logs.getJSONObject(k).getString("log_time"));
                    logList.add(log);
                    k++;
                }
                this.activity.order.setOrderLogList(logList);
                this.activity.order.setAddress(address);
                // The list is created outside the try, so the order always gets one, possibly
                // empty or partial. If the third fault lacks fault_data, the first two are kept
                // and that fault and all later ones are dropped.
                List<PhoneFaultData> faultList = new ArrayList<>();
                try
                {
                    JSONArray faults = data.getJSONArray("fault");
                    int m = 0;
                    while (m < faults.length())
                    {
                        PhoneFaultData fault = new PhoneFaultData();
                        fault.setId(faults.getJSONObject(m).getString("fault_id"));
                        fault.setPlanId(faults.getJSONObject(m).getString("plan_id"));
                        fault.setPrice(faults.getJSONObject(m).getString("price"));
                        fault.setName(faults.getJSONObject(m).getString("fault_name"));
                        // Each fault nests its own array of solutions, and every solution must
                        // have all four keys or the loop stops there.
                        JSONArray solutions = faults.getJSONObject(m).getJSONArray("fault_data");
                        List<PhoneSolution> solutionList = new ArrayList<>();
                        int n = 0;
                        while (n < solutions.length())
                        {
                            PhoneSolution solution = new PhoneSolution();
                            solution.setId(solutions.getJSONObject(n).getString("id"));
                            solution.setPrice(solutions.getJSONObject(n).getString("price"));
                            solution.setSolutionName(solutions.getJSONObject(n).getString("solution_name"));
                            solution.setWarranty(solutions.getJSONObject(n).getString("warranty"));
                            solutionList.add(solution);
                            n++;
                        }
                        fault.setSolutions(solutionList);
                        faultList.add(fault);
                        m++;
                    }
                }
                catch (JSONException ignored) {}
                // The fault list is attached even when parsing stopped early, so the UI sees
                // whatever was read.
                this.activity.order.setFaultDataList(faultList);
                // FillOrderDetailTask gets this loader, through which it reaches the activity and
                // the order just built.
                ThreadPoolUtils.runTaskOnUIThread(new FillOrderDetailTask(this));
            }
            else
            {
                // A negative status shows the server's msg, and activity.order is left as it was
                // before this load.
                ToastUtils.showToastOnUiThread(response.getString("msg"));
            }
        }
        catch (JSONException e)
        {
            // Reached by malformed JSON, by a missing required key in the success branch, or by a
            // missing msg on failure.
            ToastUtils.showToastOnUiThread(AppPaths.getString2(R.string.network_parsing_error));
        }
        // Runs after success and after both failure paths, so the loading view is always
        // dismissed.
        this.activity.hideLoading();
        this.activity.canOperate = true;
    }
}
