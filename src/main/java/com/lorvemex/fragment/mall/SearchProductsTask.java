/*
 * Runs one search-page request for SearchProductActivity, sending page, pageSize, the optional
 * sort type and the search text. On success, owner.products is replaced with this page's goods and
 * ShowSearchResultTask is posted to the UI thread. On failure, the page is rolled back and a toast
 * is shown. searchEnabled is false for the whole request, and SearchRefreshListener checks it
 * before starting another search.
 */
package com.lorvemex.fragment.mall;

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

class SearchProductsTask implements Runnable {

    final SearchProductActivity owner;

    SearchProductsTask(SearchProductActivity s) {
        this.owner = s;
    }

    @Override
    public void run() {
        this.owner.searchEnabled = false;
        Map params = new HashMap();
        // Page number and limit are sent as strings, built by appending "".
        params.put("pages", this.owner.page + "");
        params.put("limit", this.owner.pageSize + "");
        // When no sort type is chosen, the type parameter is not sent at all.
        if (this.owner.sortType != null) {
            params.put("type", this.owner.sortType);
        }
        params.put("search_name", this.owner.searchEdit.getText().toString());
        String response = this.owner.dataLoader.post(params, "UTF-8", "https://wx.service.example/api/Mall/search_goods");
        try {
            JSONObject object = new JSONObject(response);
            int status = object.getInt("status");
            if (status >= 0) {
                JSONArray dataArray = object.getJSONArray("data");
                // A fresh list holds only this page; ShowSearchResultTask decides whether it
                // replaces the adapter's data or is appended to it.
                this.owner.products = new ArrayList<MallGoods>();
                for (int i = 0; i < dataArray.length(); i++) {
                    MallGoods goods = new MallGoods();
                    goods.setGoodsId(dataArray.getJSONObject(i).getString("goods_id"));
                    goods.setOriginalImg(dataArray.getJSONObject(i).getString("original_img"));
                    goods.setGoodsName(dataArray.getJSONObject(i).getString("goods_name"));
                    goods.setShopPrice(dataArray.getJSONObject(i).getString("shop_price"));
                    goods.setSalesSum(dataArray.getJSONObject(i).getString("sales_sum"));
                    goods.setUrl(dataArray.getJSONObject(i).getString("url"));
                    goods.setUrlName(dataArray.getJSONObject(i).getString("url_name"));
                    this.owner.products.add(goods);
                }
                ThreadPoolUtils.runTaskOnUIThread(new ShowSearchResultTask(this));
            } else {
                // rollbackPage is called on both failure paths and never on success.
                this.owner.rollbackPage();
                ToastUtils.showToastOnUiThread(object.getString("msg"));
            }
        } catch (JSONException e) {
            this.owner.rollbackPage();
            ToastUtils.showToastOnUiThread(AppPaths.getString2(R.string.network_parsing_error));
        }
        // Reached on every outcome, after any result task has been posted, because JSONException
        // is caught.
        this.owner.refreshListUi();
        this.owner.searchEnabled = true;
    }
}
