/*
 * Posts an add-to-cart request for the activity's goods id with the chosen quantity and spec item,
 * then reports the outcome in a toast. The activity's idle flag is false from the start of run()
 * until the end of the response handling. The spec dialog reads that flag to drop a second tap
 * while a request is in flight. On success the returned cart count is stored on the activity, and
 * a CartBadgeUpdater is posted to the UI thread to redraw the badge.
 */
package com.lorvemex.fragment.mall;

import com.lorvemex.R;
import com.lorvemex.global.SessionManager;
import com.lorvemex.common.AppPaths;
import com.lorvemex.common.ToastUtils;
import com.lorvemex.utils.thread.ThreadPoolUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 加入购物车任务线程
 */
class AddToCartTask implements Runnable {

    final ProductActivity activity;
    final String goodsNum;
    final String itemId;

    AddToCartTask(final ProductActivity activity, final String goodsNum, final String itemId) {
        this.activity = activity;
        this.goodsNum = goodsNum;
        this.itemId = itemId;
    }

    @Override
    public void run() {
        activity.idle = false;
        Map<String, String> params = new HashMap<>();
        params.put("goods_id", activity.goodsId);
        params.put("goods_num", goodsNum);
        params.put("item_id", itemId);
        activity.httpClient.setToken(SessionManager.token);
        String response = activity.httpClient.post(params, "UTF-8",
                "https://api.repairshop.example/api/Mall/add_goods");
        try {
            JSONObject data = new JSONObject(response);
            int code = data.getInt("status");
            // A status of zero or more counts as success. A negative status shows the server's msg
            // text instead.
            if (code >= 0) {
                ToastUtils.showToastOnUiThread(AppPaths.getString2(R.string.product_add_success));
                activity.cartCount = data.getJSONObject("data").getString("cat_num");
                ThreadPoolUtils.runTaskOnUIThread(new CartBadgeUpdater(this));
            } else {
                ToastUtils.showToastOnUiThread(data.getString("msg"));
            }
        } catch (JSONException e) {
            ToastUtils.showToastOnUiThread(AppPaths.getString2(R.string.network_parsing_error));
        }
        activity.idle = true;
    }
}
