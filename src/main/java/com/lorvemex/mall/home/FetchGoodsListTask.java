/*
 * Loads one page of mall goods with a form POST and hands the result to the UI thread. It reads
 * pageIndex, pageSize and categoryId from the shared MallFragment and replaces
 * controller.pageGoods with the parsed items. It then posts UpdateGoodsListTask, which reaches
 * that same list through this task. loaded is cleared before the request and set back to true
 * after refreshUi, on every path that reaches the end of run.
 */
package com.lorvemex.mall.home;

import com.lorvemex.R;
import com.lorvemex.common.AppPaths;
import com.lorvemex.common.ToastUtils;
import com.lorvemex.model.mall.MallGoods;
import com.lorvemex.utils.thread.ThreadPoolUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Runs off the UI thread and loads one page of goods for the category in categoryId.
 */
class FetchGoodsListTask implements Runnable {
    final MallFragment controller;

    FetchGoodsListTask(MallFragment controller) {
        this.controller = controller;
    }

    @Override
    public void run() {
        // Stays false until the success, error and parse-failure branches below have all been
        // handled.
        this.controller.loaded = false;
        Map<String, String> params = new HashMap<>();
        // pageIndex is sent as "pages" and pageSize as "limit". "id" is added only when
        // categoryId is non-null.
        params.put("pages", this.controller.pageIndex + "");
        params.put("limit", this.controller.pageSize + "");
        if (this.controller.categoryId != null) {
            params.put("id", this.controller.categoryId);
        }
        String goodsResponse = this.controller.dataHttp.post(params, "UTF-8", "https://api.shopfix.example/api/Mall/goods_category_list");
        try {
            JSONObject response = new JSONObject(goodsResponse);
            // Any status of 0 or more counts as success. A negative status shows the server's msg
            // text instead.
            if (response.getInt("status") >= 0) {
                JSONArray dataArray = response.getJSONArray("data");
                // A fresh list is made for each run, so the UI task posted below sees only this
                // page.
                this.controller.pageGoods = new ArrayList<>();
                for (int i = 0; i < dataArray.length(); i++) {
                    MallGoods mallGoods = new MallGoods();
                    // Each item must carry all seven keys. A missing key throws JSONException,
                    // which jumps to the catch branch, and that branch calls rollbackPage.
                    mallGoods.setGoodsId(dataArray.getJSONObject(i).getString("goods_id"));
                    mallGoods.setOriginalImg(dataArray.getJSONObject(i).getString("original_img"));
                    mallGoods.setGoodsName(dataArray.getJSONObject(i).getString("goods_name"));
                    mallGoods.setShopPrice(dataArray.getJSONObject(i).getString("shop_price"));
                    mallGoods.setSalesSum(dataArray.getJSONObject(i).getString("sales_sum"));
                    mallGoods.setUrl(dataArray.getJSONObject(i).getString("url"));
                    mallGoods.setUrlName(dataArray.getJSONObject(i).getString("url_name"));
                    this.controller.pageGoods.add(mallGoods);

                }
                // The adapter update is posted, not run here, so it may execute on the UI thread
                // after refreshUi and loaded = true below.
                ThreadPoolUtils.runTaskOnUIThread(new UpdateGoodsListTask(this));
            } else {
                // rollbackPage is called only on an error status or parse failure, never after
                // a successful page.
                this.controller.rollbackPage();
                ToastUtils.showToastOnUiThread(response.getString("msg"));
            }
        } catch (JSONException e) {
            this.controller.rollbackPage();
            // Parse failures, including a body that is not JSON, show the generic network parsing
            // error text.
            ToastUtils.showToastOnUiThread(AppPaths.getString2(R.string.network_parsing_error));
        }
        this.controller.refreshUi();
        this.controller.loaded = true;
    }
}
