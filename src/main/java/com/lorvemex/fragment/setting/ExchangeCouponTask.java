/*
 * Runs on a pool thread to redeem the code typed on the coupon screen. It posts the code with the
 * session token; on a non-negative status it builds a Coupon from data.list and posts
 * ExchangeSuccessRunnable to show it. A negative status shows the server's msg, and a reply that
 * can't be parsed shows a parsing error. In every case the loading dialog is dismissed and canLoad
 * is set again at the end, so exchanges and list loads become possible again.
 */
package com.lorvemex.fragment.setting;

import com.lorvemex.R;
import com.lorvemex.c.model.Coupon;
import com.lorvemex.global.SessionManager;
import com.lorvemex.common.AppPaths;
import com.lorvemex.common.ToastUtils;
import com.lorvemex.utils.thread.ThreadPoolUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 兑换优惠券任务
 */
class ExchangeCouponTask implements Runnable {

    final CouponFragment fragment;

    ExchangeCouponTask(CouponFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        // Clearing canLoad blocks tab switches, load-more and further exchanges while this request
        // runs.
        fragment.canLoad = false;
        Map<String, String> map = new HashMap<>();
        // The code is read from the box when the task runs, not passed in from onClick.
        map.put("coupon_code", fragment.codeInput.getText().toString());
        fragment.httpClient.setToken(SessionManager.token);
        // The call blocks this pool thread until the reply arrives. A body that is not a JSON
        // object throws JSONException and ends in the catch below.
        String response = fragment.httpClient.post(map, "UTF-8", "https://api.service.example/api/coupon/convert_coupon");
        try {
            JSONObject object = new JSONObject(response);
            // A status of 0 or above counts as success.
            if (object.getInt("status") >= 0) {
                // Every field the list row draws is filled, since the coupon goes straight into
                // the list.
                fragment.exchangedCoupon = new Coupon();
                // Every field uses getString, so a missing data, list or key throws before the
                // success runnable is posted. The half-filled coupon is then never shown.
                fragment.exchangedCoupon.setId(object.getJSONObject("data").getJSONObject("list").getString("id"));
                fragment.exchangedCoupon.setCid(object.getJSONObject("data").getJSONObject("list").getString("cid"));
                fragment.exchangedCoupon.setType(object.getJSONObject("data").getJSONObject("list").getString("type"));
                fragment.exchangedCoupon.setUid(object.getJSONObject("data").getJSONObject("list").getString("uid"));
                fragment.exchangedCoupon.setOrderId(object.getJSONObject("data").getJSONObject("list").getString("order_id"));
                fragment.exchangedCoupon.setReceiveOrderId(object.getJSONObject("data").getJSONObject("list").getString("get_order_id"));
                fragment.exchangedCoupon.setUseTime(object.getJSONObject("data").getJSONObject("list").getString("use_time"));
                fragment.exchangedCoupon.setCode(object.getJSONObject("data").getJSONObject("list").getString("code"));
                fragment.exchangedCoupon.setSendTime(object.getJSONObject("data").getJSONObject("list").getString("send_time"));
                fragment.exchangedCoupon.setStatus(object.getJSONObject("data").getJSONObject("list").getString("status"));
                fragment.exchangedCoupon.setReceiveTime(object.getJSONObject("data").getJSONObject("list").getString("get_time"));
                fragment.exchangedCoupon.setCouponPrice(object.getJSONObject("data").getJSONObject("list").getString("coupon_price"));
                fragment.exchangedCoupon.setCouponType(object.getJSONObject("data").getJSONObject("list").getString("coupon_type"));
                fragment.exchangedCoupon.setName(object.getJSONObject("data").getJSONObject("list").getString("name"));
                fragment.exchangedCoupon.setUseStartTime(object.getJSONObject("data").getJSONObject("list").getString("use_start_time"));
                fragment.exchangedCoupon.setUseEndTime(object.getJSONObject("data").getJSONObject("list").getString("use_end_time"));
                fragment.exchangedCoupon.setOutTime(object.getJSONObject("data").getJSONObject("list").getString("out_time"));
                fragment.exchangedCoupon.setCondition(object.getJSONObject("data").getJSONObject("list").getString("condition"));
                fragment.exchangedCoupon.setCanUse(object.getJSONObject("data").getJSONObject("list").getString("can_use"));
                // The success toast is queued before the runnable that inserts the coupon.
                ToastUtils.showToastOnUiThread(AppPaths.getString2(R.string.coupons_exchange_success));
                ThreadPoolUtils.runTaskOnUIThread(new ExchangeSuccessRunnable(this));
            } else {
                ToastUtils.showToastOnUiThread(object.getString("msg"));
            }
        } catch (JSONException e) {
            ToastUtils.showToastOnUiThread(AppPaths.getString2(R.string.network_parsing_error));
        }
        // Reached after success, a server error or a parse error alike.
        fragment.hideLoading();
        fragment.canLoad = true;
    }
}
