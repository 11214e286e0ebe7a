/*
 * Fetches one product's detail by owner.goodsId, sending the session token. From the reply it
 * builds a MallGoods with the basic fields, the gallery image urls, the spec groups with their
 * options and the spec_goods_price entries. Only after all of it has parsed is ProductDisplayTask
 * posted to the UI thread to show it. A negative status toasts the server message. A missing or
 * mistyped field throws JSONException, and the parse-error string is toasted instead. owner.idle
 * tells whether a load is running.
 */
package com.lorvemex.fragment.mall;

import com.lorvemex.R;
import com.lorvemex.common.AppPaths;
import com.lorvemex.common.ToastUtils;
import com.lorvemex.global.SessionManager;
import com.lorvemex.model.mall.MallGoods;
import com.lorvemex.model.mall.SpecData;
import com.lorvemex.model.mall.SpecGoods;
import com.lorvemex.model.mall.SpecItem;
import com.lorvemex.utils.thread.ThreadPoolUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class LoadProductTask implements Runnable {

    final ProductActivity owner;

    LoadProductTask(ProductActivity p) {
        this.owner = p;
    }

    @Override
    public void run() {
        // idle is false while loading and true again on every path, including server and
        // parse errors.
        this.owner.idle = false;
        Map<String, String> map = new HashMap<String, String>();
        map.put("goods_id", this.owner.goodsId);
        this.owner.httpClient.setToken(SessionManager.token);
        String response = this.owner.httpClient.post(map, "UTF-8", "https://wx.service.example/api/Mall/goods_detail");
        try {
            JSONObject object = new JSONObject(response);
            int status = object.getInt("status");
            if (status >= 0) {
                object = object.getJSONObject("data");
                // The new MallGoods is assigned to owner.product first and filled in place. If a
                // later field throws, the object stays partly filled and ProductDisplayTask is not
                // posted.
                this.owner.product = new MallGoods();
                // Every field is read with getString, so one missing key stops the whole parse;
                // numeric values in the reply arrive as their string form.
                this.owner.product.setGoodsId(object.getString("goods_id"));
                this.owner.product.setOriginalImg(object.getString("original_img"));
                this.owner.product.setGoodsName(object.getString("goods_name"));
                this.owner.product.setShopPrice(object.getString("shop_price"));
                this.owner.product.setSalesSum(object.getString("sales_sum"));
                this.owner.product.setGoodsContent(object.getString("goods_content"));
                this.owner.product.setCartCount(object.getString("cart_count"));
                this.owner.product.setPriceRange(object.getString("price_range"));
                // The urls are copied into an array sized to the reply. An empty array is kept as
                // it is, and ProductDisplayTask then leaves the pager alone.
                JSONArray imageArray = object.getJSONArray("goods_image_url");
                String[] images = new String[imageArray.length()];
                for (int i = 0; i < imageArray.length(); i++) {
                    images[i] = imageArray.getString(i);
                }
                this.owner.product.setGoodsImageUrl(images);
                List<SpecData> specList = new ArrayList<SpecData>();
                // Each goods_spec entry becomes a SpecData named by its name field, with one
                // SpecItem for each element of its list array. Example: a group whose list holds
                // items a and b gives two items with no flag set here; a group holding only a
                // gives one item already flagged.
                JSONArray specArray = object.getJSONArray("goods_spec");
                for (int p = 0; p < specArray.length(); p++) {
                    SpecData specData = new SpecData();
                    specData.setName(specArray.getJSONObject(p).getString("name"));
                    List<SpecItem> specItemList = new ArrayList<SpecItem>();
                    JSONArray specItemArray = specArray.getJSONObject(p).getJSONArray("list");
                    for (int t = 0; t < specItemArray.length(); t++) {
                        SpecItem item = new SpecItem();
                        item.setItemId(specItemArray.getJSONObject(t).getString("item_id"));
                        item.setItem(specItemArray.getJSONObject(t).getString("item"));
                        specItemList.add(item);
                    }
                    // a spec with a single option is preselected
                    if (specItemList.size() == 1) {
                        // The selection flag is the string "1", not a boolean.
                        specItemList.get(0).setIsSelect("1");
                    }
                    specData.setList(specItemList);
                    specList.add(specData);
                }
                this.owner.product.setSpecList(specList);
                List<SpecGoods> specGoodsList = new ArrayList<SpecGoods>();
                // Each spec_goods_price entry is copied field by field into a SpecGoods, in reply
                // order: item id, goods id, key, key name, price, store count and spec image.
                JSONArray goodsArray = object.getJSONArray("spec_goods_price");
                for (int k = 0; k < goodsArray.length(); k++) {
                    SpecGoods good = new SpecGoods();
                    good.setItemId(goodsArray.getJSONObject(k).getString("item_id"));
                    good.setGoodsId(goodsArray.getJSONObject(k).getString("goods_id"));
                    good.setKey(goodsArray.getJSONObject(k).getString("key"));
                    good.setKeyName(goodsArray.getJSONObject(k).getString("key_name"));
                    good.setPrice(goodsArray.getJSONObject(k).getString("price"));
                    good.setStoreCount(goodsArray.getJSONObject(k).getString("store_count"));
                    good.setSpecImg(goodsArray.getJSONObject(k).getString("spec_img"));
                    specGoodsList.add(good);
                }
                this.owner.product.setGoodsList(specGoodsList);
                ThreadPoolUtils.runTaskOnUIThread(new ProductDisplayTask(this));
            } else {
                ToastUtils.showToastOnUiThread(object.getString("msg"));
            }
        } catch (JSONException e) {
            ToastUtils.showToastOnUiThread(AppPaths.getString2(R.string.network_parsing_error));
        }
        this.owner.idle = true;
    }
}
