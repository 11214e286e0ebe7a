/*
 * Loads the mall home data with a single POST and fills the shared MallFragment lists from the
 * response's data object. The banners, three goods lists, tab strip and category list are each
 * rebuilt as new lists, in that order. MallLoadTask is then posted to the UI thread with this
 * task. As in the goods-list task, loaded is cleared before the request and set after refreshUi,
 * whatever the outcome. There is no page rollback here: an error status or a parse failure only
 * shows a toast.
 */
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

class FetchMallIndexTask implements Runnable {
    final MallFragment controller;

    FetchMallIndexTask(MallFragment ref) {
        this.controller = ref;
    }

    @Override
    public void run() {
        this.controller.loaded = false;
        String dataResponse = this.controller.dataHttp.post(null, "UTF-8", "https://api.shopfix.example/api/Mall/index");
        try {
            JSONObject response = new JSONObject(dataResponse);
            // A status of 0 or above is success. A status below 0 shows msg from the response.
            if (response.getInt("status") >= 0) {
                // Each section is read from data by key. If a key or field is missing,
                // JSONException is thrown and MallLoadTask is not posted. Any lists already
                // replaced before that point keep their new contents, while the later lists keep
                // their old ones.
                JSONArray dataArray = response.getJSONObject("data").getJSONArray("banner");
                this.controller.homeBanners = new ArrayList<>();
                for (int i = 0; i < dataArray.length(); i++) {
                    HomeBanner entity = new HomeBanner();
                    entity.setAdCode(dataArray.getJSONObject(i).getString("ad_code"));
                    entity.setAdLink(dataArray.getJSONObject(i).getString("ad_link"));
                    this.controller.homeBanners.add(entity);
                }
                // The keys and fields do not match by name: favourite_goods fills hotGoods,
                // time_limit_goods fills newGoods, and hot_goods fills recommendGoods.
                JSONArray favouriteArray = response.getJSONObject("data").getJSONArray("favourite_goods");
                this.controller.hotGoods = new ArrayList<>();
                for (int i = 0; i < favouriteArray.length(); i++) {
                    // Each goods entry copies the same seven string fields that the goods-list
                    // task reads.
                    MallGoods mallGoods = new MallGoods();
                    mallGoods.setGoodsId(favouriteArray.getJSONObject(i).getString("goods_id"));
                    mallGoods.setOriginalImg(favouriteArray.getJSONObject(i).getString("original_img"));

                    mallGoods.setGoodsName(favouriteArray.getJSONObject(i).getString("goods_name"));
                    mallGoods.setShopPrice(favouriteArray.getJSONObject(i).getString("shop_price"));
                    mallGoods.setSalesSum(favouriteArray.getJSONObject(i).getString("sales_sum"));
                    mallGoods.setUrl(favouriteArray.getJSONObject(i).getString("url"));
                    mallGoods.setUrlName(favouriteArray.getJSONObject(i).getString("url_name"));
                    this.controller.hotGoods.add(mallGoods);
                }
                JSONArray timeLimitArray = response.getJSONObject("data").getJSONArray("time_limit_goods");
                this.controller.newGoods = new ArrayList<>();
                for (int i = 0; i < timeLimitArray.length(); i++) {
                    MallGoods mallGoods = new MallGoods();
                    mallGoods.setGoodsId(timeLimitArray.getJSONObject(i).getString("goods_id"));
                    mallGoods.setOriginalImg(timeLimitArray.getJSONObject(i).getString("original_img"));
                    mallGoods.setGoodsName(timeLimitArray.getJSONObject(i).getString("goods_name"));
                    mallGoods.setShopPrice(timeLimitArray.getJSONObject(i).getString("shop_price"));
                    mallGoods.setSalesSum(timeLimitArray.getJSONObject(i).getString("sales_sum"));
                    mallGoods.setUrl(timeLimitArray.getJSONObject(i).getString("url"));
                    mallGoods.setUrlName(timeLimitArray.getJSONObject(i).getString("url_name"));
                    this.controller.newGoods.add(mallGoods);
                }
                JSONArray hotArray = response.getJSONObject("data").getJSONArray("hot_goods");
                this.controller.recommendGoods = new ArrayList<>();
                for (int i = 0; i < hotArray.length(); i++) {
                    MallGoods mallGoods = new MallGoods();
                    mallGoods.setGoodsId(hotArray.getJSONObject(i).getString("goods_id"));
                    mallGoods.setOriginalImg(hotArray.getJSONObject(i).getString("original_img"));
                    mallGoods.setGoodsName(hotArray.getJSONObject(i).getString("goods_name"));
                    mallGoods.setShopPrice(hotArray.getJSONObject(i).getString("shop_price"));
                    mallGoods.setSalesSum(hotArray.getJSONObject(i).getString("sales_sum"));
                    mallGoods.setUrl(hotArray.getJSONObject(i).getString("url"));
                    mallGoods.setUrlName(hotArray.getJSONObject(i).getString("url_name"));
                    this.controller.recommendGoods.add(mallGoods);
                }
                // The tab list always begins with a built-in first tab, with id "-1" and the
                // home_tab_text01 label. One tab per entry of the "thems" array follows it, so
                // three themes give four tabs.
                this.controller.tabList = new ArrayList<>();
                TabData tabData = new TabData();
                tabData.setId("-1");
                tabData.setMobileName(AppPaths.getString2(R.string.home_tab_text01));
                tabData.setImage("qqqq");
                this.controller.tabList.add(tabData);
                JSONArray themeArray = response.getJSONObject("data").getJSONArray("thems");
                for (int i = 0; i < themeArray.length(); i++) {
                    TabData themeTab = new TabData();
                    // Each theme maps logo to image, id to id and name to mobileName.
                    themeTab.setImage(themeArray.getJSONObject(i).getString("logo"));
                    themeTab.setId(themeArray.getJSONObject(i).getString("id"));
                    themeTab.setMobileName(themeArray.getJSONObject(i).getString("name"));
                    this.controller.tabList.add(themeTab);
                }

                // Categories copy name, id and img straight across, one CategoryData per array
                // entry.
                this.controller.categoryList = new ArrayList<>();
                JSONArray categoryArray = response.getJSONObject("data").getJSONArray("goods_category");
                for (int i = 0; i < categoryArray.length(); i++) {
                    CategoryData categoryData = new CategoryData();
                    categoryData.setName(categoryArray.getJSONObject(i).getString("name"));
                    categoryData.setId(categoryArray.getJSONObject(i).getString("id"));
                    categoryData.setImg(categoryArray.getJSONObject(i).getString("img"));
                    this.controller.categoryList.add(categoryData);
                }
                // This is reached only after every section has parsed, so the posted task sees a
                // complete set of lists.
                ThreadPoolUtils.runTaskOnUIThread(new MallLoadTask(this));

            } else {
                ToastUtils.showToastOnUiThread(response.getString("msg"));
            }
        } catch (JSONException e) {
            ToastUtils.showToastOnUiThread(AppPaths.getString2(R.string.network_parsing_error));
        }
        // refreshUi and loaded = true run after success, an error status and a JSONException
        // alike.
        this.controller.refreshUi();
        this.controller.loaded = true;
    }
}
