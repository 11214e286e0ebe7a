/*
 * Fetches one page of the user's orders on a worker thread and appends them to the activity's
 * order list. The request carries the page index, the page size and the session token, and for any
 * tab but 0 also the tab number as type. Each order becomes a ProductData with its goods as
 * ProductGoods. On success UpdateOrderListTask redraws on the UI thread; on a negative status or a
 * parse error onLoadFailed runs and a message is shown. In every case the refresh spinner is then
 * stopped and idle restored.
 */
package com.lorvemex.fragment.mall;

import com.lorvemex.R;
import com.lorvemex.global.SessionManager;
import com.lorvemex.model.mall.ProductData;
import com.lorvemex.model.mall.ProductGoods;
import com.lorvemex.common.AppPaths;
import com.lorvemex.common.HttpPoster;
import com.lorvemex.common.ToastUtils;
import com.lorvemex.utils.thread.ThreadPoolUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class LoadOrderListTask implements Runnable {
    final ProductOrderListActivity activity;

    LoadOrderListTask(ProductOrderListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // idle is the not-busy flag: false during the request, true again at the end whatever the
        // result.
        activity.idle = false;
        Map<String, String> map = new HashMap<>();//用于POST请求
        map.put("pages", "" + activity.pageIndex);
        map.put("limit", "" + activity.pageSize);
        // Tab 0 sends no type; the other tabs send their own index, e.g. tab 4 sends type=4.
        if (activity.currentTab != 0) {
            map.put("type", "" + activity.currentTab);
        }
        // Reuses the activity's shared HttpPoster and sets the current session token on it before
        // each post.
        HttpPoster http = activity.orderRepository;
        http.setToken(SessionManager.token);
        String response = http.post(map, "UTF-8", "https://shop.example/api/Mall/mall_order_list");
        try {
            JSONObject object = new JSONObject(response);
            // A status of 0 or more counts as success, whatever the data holds.
            if (object.getInt("status") >= 0) {
                JSONArray array = object.getJSONArray("data");
                // If parsing fails part way, the orders added before the failing entry stay in the
                // list.
                for (int i = 0; i < array.length(); i++) {
                    JSONObject orderJson = array.getJSONObject(i);

                    ProductData order = new ProductData();
                    order.setOrderId(orderJson.getString("order_id"));
                    order.setOrderSn(orderJson.getString("order_sn"));
                    order.setOrderStatus(orderJson.getString("order_status"));
                    order.setPayStatus(orderJson.getString("pay_status"));
                    order.setOrderAmount(orderJson.getString("order_amount"));
                    order.setOrderStatusDesc(orderJson.getString("order_status_desc"));
                    order.setCountGoodsNum(orderJson.getString("count_goods_num"));
                    order.setOrderStatusCode(orderJson.getString("order_status_code"));

                    JSONArray goodsArray = orderJson.getJSONArray("goods_list");
                    List<ProductGoods> goodsList = new ArrayList<>();
                    for (int j = 0; j < goodsArray.length(); j++) {
                        ProductGoods goods = new ProductGoods();
                        goods.setGoodsName(goodsArray.getJSONObject(j).getString("goods_name"));
                        goods.setGoodsId(goodsArray.getJSONObject(j).getString("goods_id"));
                        goods.setMemberGoodsPrice(goodsArray.getJSONObject(j).getString("member_goods_price"));
                        goods.setOriginalImg(goodsArray.getJSONObject(j).getString("original_img"));
                        goods.setSpecKeyName(goodsArray.getJSONObject(j).getString("spec_key_name"));
                        goods.setGoodsNum(goodsArray.getJSONObject(j).getString("goods_num"));
                        goodsList.add(goods);
                    }
                    order.setList(goodsList);

                    // Orders are appended and never cleared in this task, so the list grows page
                    // by page. UpdateOrderListTask compares its size with pageSize * (pageIndex +
                    // 1).
                    activity.orders.add(order);
                }
                ThreadPoolUtils.runTaskOnUIThread(new UpdateOrderListTask(this));
            } else {
                activity.onLoadFailed();
                ToastUtils.showToastOnUiThread(object.getString("msg"));
            }
        } catch (JSONException e) {
            activity.onLoadFailed();
            ToastUtils.showToastOnUiThread(AppPaths.getString2(R.string.network_parsing_error));
        }
        activity.stopRefreshOnUiThread();
        activity.idle = true;
    }
}
