/*
 * Fetches one page of goods on a worker thread and stores the parsed list in the fragment. The
 * request carries the page index and page size, plus the search number and type filter when they
 * are set. On success it posts UpdateGoodsListTask to the UI thread; on a negative status or a
 * parse error it rolls the page back and shows a message. In both cases it then posts the refresh
 * reset and sets loaded back to true.
 */
package com.lorvemex.fragment.mall;

import com.lorvemex.R;
import com.lorvemex.model.mall.MallGoods;
import com.lorvemex.common.AppPaths;
import com.lorvemex.common.ToastUtils;
import com.lorvemex.utils.thread.ThreadPoolUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class LoadGoodsTask implements Runnable {
    final MallGoodsFragment fragment;

    LoadGoodsTask(MallGoodsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        // While loaded is false, refresh, tab switches and load-more are blocked until the end of
        // run.
        fragment.loaded = false;
        Map<String, String> map = new HashMap<>();
        map.put("pages", "" + fragment.page);
        map.put("limit", "" + fragment.pageSize);
        if (fragment.searchNumber != null) {
            map.put("number", fragment.searchNumber);
        }
        if (fragment.goodsType != null) {
            map.put("type", fragment.goodsType);
        }

        // Uses the fragment's shared HttpPoster, which loadGoods creates on its first call.
        String response = fragment.http.post(map, "UTF-8", "https://shop.example/api/Mall/query_goods");
        try {
            JSONObject object = new JSONObject(response);
            // Any status of 0 or more counts as success.
            if (object.getInt("status") >= 0) {
                JSONArray array = object.getJSONArray("data");
                // Each successful load replaces goodsList with a new list holding only this page.
                // UpdateGoodsListTask reads that list later to decide between replacing and
                // appending.
                fragment.goodsList = new ArrayList<>();
                for (int i = 0; i < array.length(); i++) {
                    MallGoods goods = new MallGoods();
                    goods.setGoodsId(array.getJSONObject(i).getString("goods_id"));
                    goods.setOriginalImg(array.getJSONObject(i).getString("original_img"));
                    goods.setGoodsName(array.getJSONObject(i).getString("goods_name"));
                    goods.setShopPrice(array.getJSONObject(i).getString("shop_price"));
                    goods.setSalesSum(array.getJSONObject(i).getString("sales_sum"));
                    goods.setUrl(array.getJSONObject(i).getString("url"));
                    goods.setUrlName(array.getJSONObject(i).getString("url_name"));
                    fragment.goodsList.add(goods);
                }
                ThreadPoolUtils.runTaskOnUIThread(new UpdateGoodsListTask(this));
            } else {
                fragment.rollbackPage();
                ToastUtils.showToastOnUiThread(object.getString("msg"));
            }
        } catch (JSONException e) {
            fragment.rollbackPage();
            ToastUtils.showToastOnUiThread(AppPaths.getString2(R.string.network_parsing_error));
        }
        fragment.finishRefresh();
        fragment.loaded = true;
    }
}
