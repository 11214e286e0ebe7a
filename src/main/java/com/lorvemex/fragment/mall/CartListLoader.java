/*
 * Fetches one page of the shopping cart on a worker thread and hands it to the UI. It posts page
 * and pageSize from ShopCartActivity, with the session token, through the activity's shared
 * HttpPoster. It parses the reply into a fresh list of CartDate on the activity. On success it
 * posts CartRefreshTask to the UI thread; on a failed status or bad JSON it rolls the page back
 * and shows a toast.
 */
package com.lorvemex.fragment.mall;

import com.lorvemex.R;
import com.lorvemex.common.AppPaths;
import com.lorvemex.common.HttpPoster;
import com.lorvemex.common.ToastUtils;
import com.lorvemex.global.SessionManager;
import com.lorvemex.model.mall.CartDate;
import com.lorvemex.utils.thread.ThreadPoolUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class CartListLoader implements Runnable {

    final ShopCartActivity activity;

    CartListLoader(ShopCartActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // Cleared first and set back only at the very end, after either outcome, so the activity
        // can tell a load is running.
        activity.idle = false;
        Map<String, String> params = new HashMap<>();
        params.put("pages", activity.page + "");
        params.put("limit", activity.pageSize + "");
        HttpPoster poster = activity.dataLoader;
        poster.setToken(SessionManager.token);
        String url = "https://shop.example/api/Mall/get_cart_list";
        String response = poster.post(params, "UTF-8", url);

        try {
            JSONObject object = new JSONObject(response);
            // Any non-negative status counts as success; a negative one carries its text in msg.
            if (object.getInt("status") >= 0) {
                // A new list on every call, so CartRefreshTask sees only this page's rows, not the
                // whole cart.
                activity.cartItems = new ArrayList<>();
                JSONArray jsonArray = object.getJSONArray("data");
                for (int i = 0; i < jsonArray.length(); i++) {
                    CartDate model = new CartDate();
                    model.setId(jsonArray.getJSONObject(i).getString("id"));
                    model.setGoodsId(jsonArray.getJSONObject(i).getString("goods_id"));
                    model.setOriginalImg(jsonArray.getJSONObject(i).getString("original_img"));
                    model.setGoodsName(jsonArray.getJSONObject(i).getString("goods_name"));
                    model.setShopPrice(jsonArray.getJSONObject(i).getString("shop_price"));
                    model.setGoodsNum(jsonArray.getJSONObject(i).getString("goods_num"));
                    model.setSpecName(jsonArray.getJSONObject(i).getString("spec_name"));
                    model.setSpecKey(jsonArray.getJSONObject(i).getString("spec_key"));
                    // Every loaded row starts unselected.
                    model.setIsSelect("0");
                    activity.cartItems.add(model);
                }
                ThreadPoolUtils.runTaskOnUIThread(new CartRefreshTask(this));
            } else {
                activity.revertPage();
                ToastUtils.showToastOnUiThread(object.getString("msg"));
            }
        } catch (JSONException e) {
            activity.revertPage();
            ToastUtils.showToastOnUiThread(AppPaths.getString(R.string.network_parsing_error));
        }
        // Runs after both branches so the refresh spinner always stops.
        activity.stopRefreshOnUiThread();
        activity.idle = true;
    }

}
