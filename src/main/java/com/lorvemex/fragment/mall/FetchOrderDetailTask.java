/*
 * Loads one order's full detail from the server, copies the reply into a new ProductData on the
 * order detail activity, and hands the redraw to the UI thread. Parsing happens here, off the UI
 * thread. UpdateOrderViewTask is posted to apply the result, and afterwards the loading dialog and
 * the swipe-refresh spinner are stopped through the activity's UI-thread helpers. The activity's
 * orderId should be set before run, and its idle flag is off while the request is in flight.
 */
package com.lorvemex.fragment.mall;

import com.lorvemex.R;
import com.lorvemex.common.AppPaths;
import com.lorvemex.common.HttpPoster;
import com.lorvemex.common.ToastUtils;
import com.lorvemex.global.SessionManager;
import com.lorvemex.model.mall.CourierData;
import com.lorvemex.model.mall.ProductData;
import com.lorvemex.model.mall.ProductGoods;
import com.lorvemex.utils.thread.ThreadPoolUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Background task: fetch order detail from server
 */
class FetchOrderDetailTask implements Runnable {

    final ProductOrderDetailActivity activity;

    FetchOrderDetailTask(ProductOrderDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // idle is off for the whole request and back on at the end, whatever the handled
        // outcome.
        activity.idle = false;
        Map<String, String> params = new HashMap<>();
        // Unlike the cancel and confirm tasks, the id is put without a null check; HashMap accepts
        // a null value, so what goes out then depends on HttpPoster.
        params.put("order_id", activity.orderId);

        HttpPoster poster = activity.dataRepository;
        poster.setToken(SessionManager.token);
        String rawResponse = poster.post(params, "UTF-8", "https://wx.mall.example/api/Mall/mall_order_detail");
        try {
            JSONObject json = new JSONObject(rawResponse);
            // Any status of zero or more is success; for example -1 skips parsing and toasts the
            // server's msg text.
            if (json.getInt("status") >= 0) {
                JSONObject data = json.getJSONObject("data");

                // orderDetail is replaced before its fields are read, and each getString throws
                // JSONException on a missing key. One absent field therefore ends parsing, leaves
                // a partly filled object on the activity and posts no view update.
                activity.orderDetail = new ProductData();
                activity.orderDetail.setOrderId(data.getString("order_id"));
                activity.orderDetail.setOrderSn(data.getString("order_sn"));
                activity.orderDetail.setOrderStatus(data.getString("order_status"));
                activity.orderDetail.setPayStatus(data.getString("pay_status"));
                activity.orderDetail.setOrderAmount(data.getString("order_amount"));
                activity.orderDetail.setOrderStatusDesc(data.getString("order_status_desc"));
                activity.orderDetail.setOrderStatusCode(data.getString("order_status_code"));
                activity.orderDetail.setAutoReceiving(data.getString("auto_receiving"));
                activity.orderDetail.setShippingName(data.getString("shipping_name"));
                activity.orderDetail.setInvoiceNo(data.getString("invoice_no"));
                activity.orderDetail.setConsignee(data.getString("consignee"));
                activity.orderDetail.setMobile(data.getString("mobile"));
                activity.orderDetail.setUserAddress(data.getString("user_address"));
                activity.orderDetail.setPostage(data.getString("postage"));
                activity.orderDetail.setAddTime(data.getString("add_time"));
                activity.orderDetail.setPayTime(data.getString("pay_time"));
                activity.orderDetail.setPayName(data.getString("pay_name"));
                activity.orderDetail.setShippingTime(data.getString("shipping_time"));
                activity.orderDetail.setConfirmTime(data.getString("confirm_time"));
                // The three review fields come from the nested comment object, so a reply without
                // it fails the whole parse, just like a missing top-level key.
                activity.orderDetail.setEvalutionAddTime(data.getJSONObject("comment").getString("add_time"));
                activity.orderDetail.setEvalutionServiceRank(data.getJSONObject("comment").getString("service_rank"));
                activity.orderDetail.setEvalutionContent(data.getJSONObject("comment").getString("content"));

                // Each goods entry becomes a ProductGoods with its six fields kept as strings,
                // goods_num included; an empty goods_list yields an empty list, not null.
                JSONArray goodsArray = data.getJSONArray("goods_list");
                List<ProductGoods> goodsList = new ArrayList<>();
                for (int i = 0; i < goodsArray.length(); i++) {
                    ProductGoods goods = new ProductGoods();
                    goods.setGoodsName(goodsArray.getJSONObject(i).getString("goods_name"));
                    goods.setGoodsId(goodsArray.getJSONObject(i).getString("goods_id"));
                    goods.setMemberGoodsPrice(goodsArray.getJSONObject(i).getString("member_goods_price"));
                    goods.setOriginalImg(goodsArray.getJSONObject(i).getString("original_img"));
                    goods.setSpecKeyName(goodsArray.getJSONObject(i).getString("spec_key_name"));
                    goods.setGoodsNum(goodsArray.getJSONObject(i).getString("goods_num"));
                    goodsList.add(goods);
                }
                activity.orderDetail.setList(goodsList);

                // Logistics entries keep only time and context, in the order the server sent them.
                JSONArray logisticsArray = data.getJSONArray("logistics_information");
                List<CourierData> logisticsList = new ArrayList<>();
                for (int j = 0; j < logisticsArray.length(); j++) {
                    CourierData courier = new CourierData();
                    courier.setTime(logisticsArray.getJSONObject(j).getString("time"));
                    courier.setContext(logisticsArray.getJSONObject(j).getString("context"));
                    logisticsList.add(courier);
                }
                activity.orderDetail.setCourierList(logisticsList);

                // The view update is queued before the dismiss and stop-refresh calls below, and
                // it reads orderDetail through this task's activity field.
                ThreadPoolUtils.runTaskOnUIThread(new UpdateOrderViewTask(this));
            } else {
                ToastUtils.showToastOnUiThread(json.getString("msg"));
            }
        } catch (JSONException e) {
            ToastUtils.showToastOnUiThread(AppPaths.getString(R.string.network_parsing_error));
        }
        // These run after success, a negative status and a parse error alike, so the dialog and
        // spinner are stopped in each handled case.
        activity.dismissLoadingOnUi();
        activity.stopRefreshOnUiThread();
        activity.idle = true;
    }
}
