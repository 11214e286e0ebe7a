/*
 * Runs on a pool thread to fetch one page of coupons for the current tab. It sends use_type, the
 * page index, the page size and, when set, the order id, then parses data.list into loaded. On a
 * non-negative status it posts RefreshCouponListRunnable to append the page and update the footer.
 * Otherwise, and on a parse error, it rolls the page back through onLoadFailed and shows a
 * message. In every case it stops the pull-to-refresh spinner and sets canLoad again.
 */
package com.lorvemex.fragment.setting;

import com.lorvemex.R;
import com.lorvemex.c.model.Coupon;
import com.lorvemex.global.SessionManager;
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
 * 加载优惠券任务
 */
class LoadCouponsTask implements Runnable {

    final CouponFragment fragment;
    /** The coupons of the page read, for RefreshCouponListRunnable to add to fragment.coupons. */
    final List<Coupon> loaded = new ArrayList<>();

    LoadCouponsTask(CouponFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        // Cleared first so that scroll, load-more and tab clicks can't start a second request
        // while this one runs.
        fragment.canLoad = false;
        Map<String, String> map = new HashMap<>();
        map.put("use_type", fragment.useType);
        // page and pageSize are read when the task runs and sent as decimal strings.
        map.put("pages", fragment.page + "");
        map.put("limit", fragment.pageSize + "");
        if (fragment.orderId != null) {
            map.put("order_id", fragment.orderId);
        }
        fragment.httpClient.setToken(SessionManager.token);
        String response = fragment.httpClient.post(map, "UTF-8", "https://api.service.example/api/coupon/coupon_list");
        try {
            JSONObject object = new JSONObject(response);
            // Only a status of 0 or above applies the page; anything lower counts as a failed
            // load.
            if (object.getInt("status") >= 0) {
                JSONArray array = object.getJSONObject("data").getJSONArray("list");
                // Coupons are appended on the UI thread (RefreshCouponListRunnable), since the
                // adapter shows the list; page 0 relies on loadCoupons having already replaced it.
                for (int i = 0; i < array.length(); i++) {
                    JSONObject o = array.getJSONObject(i);
                    Coupon coupon = new Coupon();
                    // Every field is required. A missing key throws, and the page is dropped.
                    coupon.setId(o.getString("id"));
                    coupon.setCid(o.getString("cid"));
                    coupon.setType(o.getString("type"));
                    coupon.setUid(o.getString("uid"));
                    coupon.setOrderId(o.getString("order_id"));
                    coupon.setReceiveOrderId(o.getString("get_order_id"));
                    coupon.setUseTime(o.getString("use_time"));
                    coupon.setCode(o.getString("code"));
                    coupon.setSendTime(o.getString("send_time"));
                    coupon.setStatus(o.getString("status"));
                    coupon.setReceiveTime(o.getString("get_time"));
                    coupon.setCouponPrice(o.getString("coupon_price"));
                    coupon.setCouponType(o.getString("coupon_type"));
                    coupon.setName(o.getString("name"));
                    coupon.setUseStartTime(o.getString("use_start_time"));
                    coupon.setUseEndTime(o.getString("use_end_time"));
                    coupon.setOutTime(o.getString("out_time"));
                    coupon.setCondition(o.getString("condition"));
                    coupon.setCanUse(o.getString("can_use"));
                    loaded.add(coupon);
                }
                // Posted only after every row has parsed, so the fragment's list never receives
                // part of a page.
                ThreadPoolUtils.runTaskOnUIThread(new RefreshCouponListRunnable(this));
            } else {
                // Lowers page and posts the footer's error state, so the next load-more asks for
                // the same page again.
                fragment.onLoadFailed();
                ToastUtils.showToastOnUiThread(object.getString("msg"));
            }
        } catch (JSONException e) {
            fragment.onLoadFailed();
            ToastUtils.showToastOnUiThread(AppPaths.getString2(R.string.network_parsing_error));
        }
        // Runs after success and failure alike, so the spinner and the busy flag are always reset.
        fragment.stopRefreshing();
        fragment.canLoad = true;
    }
}
