/*
 * Loads the phone brand and model catalogue for ChooseModelFragment off the UI thread. It posts
 * the phone type, parses the reply into new brandsPrimary and brandsSecondary lists of PhoneBrand,
 * each holding its own PhoneModel list, and then posts BrandListUpdateTask to show them. A
 * negative "status" shows the server's "msg". A JSONException partway through shows a parse-error
 * toast, leaves the fragment holding whatever brands were added before it, and does not update the
 * adapters.
 */
package com.lorvemex.fragment.order;

import com.lorvemex.R;
import com.lorvemex.common.AppPaths;
import com.lorvemex.common.ToastUtils;
import com.lorvemex.model.order.PhoneBrand;
import com.lorvemex.model.order.PhoneModel;
import com.lorvemex.utils.thread.ThreadPoolUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class PhoneTypeLoadTask implements Runnable {

    final ChooseModelFragment fragment;

    PhoneTypeLoadTask(ChooseModelFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        // idle stays false while loading. It becomes true again after success, a server error
        // or a parse error.
        fragment.idle = false;

        Map<String, String> params = new HashMap<String, String>();
        // Without a phoneType, the request falls back to type "100".
        if (fragment.phoneType != null) {
            params.put("type", fragment.phoneType);
        } else {
            params.put("type", "100");
        }

        String res = fragment.httpClient.post(params, "UTF-8", "https://shop.example/api/service/get_phone_type?");
        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject(res);
            if (jsonObject.getInt("status") >= 0) {

                // New lists are assigned before parsing, so a reload replaces the earlier brands
                // instead of appending to them.
                fragment.brandsPrimary = new ArrayList<PhoneBrand>();
                fragment.brandsSecondary = new ArrayList<PhoneBrand>();
                JSONObject dataObject = jsonObject.getJSONObject("data");
                // "list" holds two brand groups: the first fills brandsPrimary, the second brandsSecondary
                JSONArray listArray = dataObject.getJSONArray("list");
                JSONArray brandArray = listArray.getJSONArray(0);
                // Each element of the first group is a brand object with "id", "name" and a
                // "phone_data" array of models, and each model has its own "id" and "name".
                for (int i = 0; i < brandArray.length(); i++) {
                    JSONObject brandObject = brandArray.getJSONObject(i);
                    PhoneBrand brand = new PhoneBrand();
                    brand.setId(brandObject.getString("id"));
                    brand.setName(brandObject.getString("name"));

                    List<PhoneModel> models = new ArrayList<PhoneModel>();
                    JSONArray modelArr = brandObject.getJSONArray("phone_data");
                    for (int j = 0; j < modelArr.length(); j++) {
                        JSONObject modelObject = modelArr.getJSONObject(j);
                        PhoneModel model = new PhoneModel();
                        model.setId(modelObject.getString("id"));
                        model.setName(modelObject.getString("name"));
                        // Each model copies its brand's id and name onto itself.
                        model.setBrandId(brand.getId());
                        model.setBrandName(brand.getName());
                        models.add(model);
                    }

                    brand.setModels(models);

                    fragment.brandsPrimary.add(brand);

                }

                // The second group is read again from the root object rather than through
                // listArray, and it has the same brand and model layout as the first group.
                JSONArray secondaryBrandArray = jsonObject.getJSONObject("data").getJSONArray("list").getJSONArray(1);
                for (int i = 0; i < secondaryBrandArray.length(); i++) {
                    JSONObject brandObject = secondaryBrandArray.getJSONObject(i);
                    PhoneBrand brand = new PhoneBrand();
                    brand.setId(brandObject.getString("id"));
                    brand.setName(brandObject.getString("name"));

                    List<PhoneModel> models = new ArrayList<PhoneModel>();
                    JSONArray modelArr = brandObject.getJSONArray("phone_data");
                    for (int j = 0; j < modelArr.length(); j++) {
                        JSONObject modelObject = modelArr.getJSONObject(j);
                        PhoneModel model = new PhoneModel();
                        model.setId(modelObject.getString("id"));
                        model.setName(modelObject.getString("name"));
                        model.setBrandId(brand.getId());
                        model.setBrandName(brand.getName());
                        models.add(model);
                    }
                    brand.setModels(models);

                    fragment.brandsSecondary.add(brand);

                }

                // The adapters are touched only on the UI thread, and only after both lists are
                // complete.
                ThreadPoolUtils.runTaskOnUIThread(new BrandListUpdateTask(PhoneTypeLoadTask.this));

            } else {
                ToastUtils.showToastOnUiThread(jsonObject.getString("msg"));
            }

        } catch (JSONException e) {
            ToastUtils.showToastOnUiThread(AppPaths.getString2(R.string.network_parsing_error));
        }

        fragment.idle = true;
    }
}
