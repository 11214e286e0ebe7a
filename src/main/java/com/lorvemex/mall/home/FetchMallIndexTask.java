package com.lorvemex.mall.home;

import com.lorvemex.R;
import com.lorvemex.common.AppPaths;
import com.lorvemex.common.ToastUtils;
import com.lorvemex.model.homepager.HomeBanner;
import com.lorvemex.model.mall.CategoryData;
import com.lorvemex.model.mall.MallGoods;
import com.lorvemex.model.mall.TabData;
import com.lorvemex.utils.thread.ThreadPoolUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Runs off the UI thread, loads the mall index in one request and rebuilds the banner, goods, tab
 * and category lists on the controller.
 */
class FetchMallIndexTask implements Runnable {
    final MallFragment controller;

    FetchMallIndexTask(MallFragment ref) {
        this.controller = ref;
    }

    @Override
    public void run() {
        // Cleared before the request and set again at the end on every path, so loaded is false
        // only while this task is running.
        this.controller.loaded = false;
        String dataResponse = this.controller.dataHttp.post(null, "UTF-8", "https://api.shopfix.example/api/Mall/index");
        try {
            JSONObject response = new JSONObject(dataResponse);
            // Any status of zero or above counts as success. A negative status shows the server's
            // "msg" text and leaves the controller's lists untouched.
            if (response.getInt("status") >= 0) {
                JSONArray dataArray = response.getJSONObject("data").getJSONArray("banner");
                // Each list gets a new ArrayList instead of being cleared. A missing key throws
                // JSONException and stops the remaining sections, so lists replaced before the
                // failure keep the new data while later ones keep their old contents.
                this.controller.homeBanners = new ArrayList<>();
                for (int i = 0; i < dataArray.length(); i++) {
                    HomeBanner entity = new HomeBanner();
                    entity.setAdCode(dataArray.getJSONObject(i).getString("ad_code"));
                    entity.setAdLink(dataArray.getJSONObject(i).getString("ad_link"));
                    this.controller.homeBanners.add(entity);
                }
                JSONArray FavouriteArray = response.getJSONObject("data").getJSONArray("favourite_goods");
                this.controller.hotGoods = new ArrayList<>();
                for (int i = 0; i < FavouriteArray.length(); i++) {
                    MallGoods mallGoods = new MallGoods();
                    mallGoods.setGoodsId(FavouriteArray.getJSONObject(i).getString("goods_id"));
                    mallGoods.setOriginalImg(FavouriteArray.getJSONObject(i).getString("original_img"));

                    mallGoods.setGoodsName(FavouriteArray.getJSONObject(i).getString("goods_name"));
                    mallGoods.setShopPrice(FavouriteArray.getJSONObject(i).getString("shop_price"));
                    mallGoods.setSalesSum(FavouriteArray.getJSONObject(i).getString("sales_sum"));
                    mallGoods.setUrl(FavouriteArray.getJSONObject(i).getString("url"));
                    mallGoods.setUrlName(FavouriteArray.getJSONObject(i).getString("url_name"));
                    this.controller.hotGoods.add(mallGoods);
                }
                JSONArray NewArray = response.getJSONObject("data").getJSONArray("time_limit_goods");
                this.controller.newGoods = new ArrayList<>();
                for (int i = 0; i < NewArray.length(); i++) {
                    MallGoods mallGoods = new MallGoods();
                    mallGoods.setGoodsId(NewArray.getJSONObject(i).getString("goods_id"));
                    mallGoods.setOriginalImg(NewArray.getJSONObject(i).getString("original_img"));
                    mallGoods.setGoodsName(NewArray.getJSONObject(i).getString("goods_name"));
                    mallGoods.setShopPrice(NewArray.getJSONObject(i).getString("shop_price"));
                    mallGoods.setSalesSum(NewArray.getJSONObject(i).getString("sales_sum"));
                    mallGoods.setUrl(NewArray.getJSONObject(i).getString("url"));
                    mallGoods.setUrlName(NewArray.getJSONObject(i).getString("url_name"));
                    this.controller.newGoods.add(mallGoods);
                }
                JSONArray PcopularArray = response.getJSONObject("data").getJSONArray("hot_goods");
                this.controller.recommendGoods = new ArrayList<>();
                for (int i = 0; i < PcopularArray.length(); i++) {
                    MallGoods mallGoods = new MallGoods();
                    mallGoods.setGoodsId(PcopularArray.getJSONObject(i).getString("goods_id"));
                    mallGoods.setOriginalImg(PcopularArray.getJSONObject(i).getString("original_img"));
                    mallGoods.setGoodsName(PcopularArray.getJSONObject(i).getString("goods_name"));
                    mallGoods.setShopPrice(PcopularArray.getJSONObject(i).getString("shop_price"));
                    mallGoods.setSalesSum(PcopularArray.getJSONObject(i).getString("sales_sum"));
                    mallGoods.setUrl(PcopularArray.getJSONObject(i).getString("url"));
                    mallGoods.setUrlName(PcopularArray.getJSONObject(i).getString("url_name"));
                    this.controller.recommendGoods.add(mallGoods);
                }
                // The tab list always starts with one local entry with id "-1" and a name from
                // resources, so server themes begin at index 1.
                this.controller.tabList = new ArrayList<>();
                TabData tabData = new TabData();
                tabData.setId("-1");
                tabData.setMobileName(AppPaths.getString2(R.string.home_tab_text01));
                tabData.setImage("qqqq");
                this.controller.tabList.add(tabData);
                JSONArray ThemsArray = response.getJSONObject("data").getJSONArray("thems");
                for (int i = 0; i < ThemsArray.length(); i++) {
                    TabData tabData_ = new TabData();
                    tabData_.setImage(ThemsArray.getJSONObject(i).getString("logo"));
                    tabData_.setId(ThemsArray.getJSONObject(i).getString("id"));
                    tabData_.setMobileName(ThemsArray.getJSONObject(i).getString("name"));
                    this.controller.tabList.add(tabData_);
                }

                this.controller.categoryList = new ArrayList<>();
                JSONArray categoryArray = response.getJSONObject("data").getJSONArray("goods_category");
                for (int i = 0; i < categoryArray.length(); i++) {
                    CategoryData categoryData = new CategoryData();
                    categoryData.setName(categoryArray.getJSONObject(i).getString("name"));
                    categoryData.setId(categoryArray.getJSONObject(i).getString("id"));
                    categoryData.setImg(categoryArray.getJSONObject(i).getString("img"));
                    this.controller.categoryList.add(categoryData);
                }
                // Handed to the UI thread only when every section parsed without error.
                ThreadPoolUtils.runTaskOnUIThread(new MallLoadTask(this));

            } else {
                // An error status still reaches refreshUi below, but MallLoadTask is not posted.
                ToastUtils.showToastOnUiThread(response.getString("msg"));
            }
        } catch (JSONException e) {
            ToastUtils.showToastOnUiThread(AppPaths.getString2(R.string.network_parsing_error));
        }
        // Reached on success, error status and parse failure alike.
        this.controller.refreshUi();
        this.controller.loaded = true;
    }
}
