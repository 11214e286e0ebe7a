/*
 * Worker task that fetches the colours and fault catalogue for one phone and stores them on
 * OrderDealFragment. run makes a synchronous HTTP GET with the phone id, parses the JSON reply
 * into the fragment's colors and faultList, then posts ItemUpdateRunnable to the UI thread. The
 * fragment's canSubmit flag stays false while this runs. Server errors and parse failures show up
 * as toasts on the UI thread.
 */
package com.lorvemex.fragment.join;

import com.lorvemex.R;
import com.lorvemex.common.AppPaths;
import com.lorvemex.common.ToastUtils;
import com.lorvemex.model.order.ColorData;
import com.lorvemex.model.order.PhoneFaultData;
import com.lorvemex.model.order.PhoneSolution;
import com.lorvemex.utils.thread.ThreadPoolUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class PhoneFaultLoader implements Runnable {
    final OrderDealFragment fragment;
    final String phoneId;
    /**
     * Kept for ItemUpdateRunnable, which receives this loader; run itself never reads it.
     */
    final int position;

    PhoneFaultLoader(OrderDealFragment orderDealFragment, String phoneId, int position) {
        this.fragment = orderDealFragment;
        this.phoneId = phoneId;
        this.position = position;
    }

    @Override
    public void run() {
        // Submission is blocked until the lists are rebuilt; the flag is set back at the end of
        // run, after success, a server error or a JSONException.
        this.fragment.canSubmit = false;
        Map hashMap = new HashMap();
        hashMap.put("phone_id", this.phoneId);
        // The response body comes back as a string, so this call runs on the caller's thread and
        // run belongs off the main thread.
        String response = this.fragment.httpHelper.getWithParams(hashMap, "UTF-8", "https://wx.fixservice.example/api/service/get_phone_fault?");
        try {
            JSONObject jSONObject = new JSONObject(response);
            // A negative status is a server failure whose msg is toasted; zero or above counts as
            // success.
            if (jSONObject.getInt("status") >= 0) {
                JSONArray jSONArray;
                JSONObject jSONObject2;
                // New lists replace the old ones so a previous phone's entries never mix in; if
                // parsing throws midway, the fragment keeps the partly filled lists.
                this.fragment.colors = new ArrayList();
                this.fragment.faultList = new ArrayList();
                JSONArray jSONArray2 = jSONObject.getJSONObject("data").getJSONArray("color_data");
                for (int i = 0; i < jSONArray2.length(); i++) {
                    jSONObject2 = jSONArray2.getJSONObject(i);
                    ColorData colorData = new ColorData();
                    colorData.setColorId(jSONObject2.getString("color_id"));
                    colorData.setName(jSONObject2.getString("name"));
                    colorData.setColorCode(jSONObject2.getString("color_code"));
                    // Every colour starts unselected; no default flag is read from the server for
                    // colours.
                    colorData.setIsDefault("0");
                    this.fragment.colors.add(colorData);
                }
                // faultList is flat: each category entry is followed directly by its own faults,
                // so a category with two faults adds three consecutive items.
                jSONArray2 = jSONObject.getJSONObject("data").getJSONArray("phone_fault");
                for (int i2 = 0; i2 < jSONArray2.length(); i2++) {
                    jSONObject2 = jSONArray2.getJSONObject(i2);
                    PhoneFaultData phoneFaultData = new PhoneFaultData();
                    phoneFaultData.setId(jSONObject2.getString("id"));
                    phoneFaultData.setName(jSONObject2.getString("name"));
                    phoneFaultData.setCatId(jSONObject2.getString("cat_id"));
                    phoneFaultData.setIsDefault(jSONObject2.getString("is_default"));
                    this.fragment.faultList.add(phoneFaultData);
                    jSONArray = jSONObject2.getJSONArray("fault_data");
                    for (int i3 = 0; i3 < jSONArray.length(); i3++) {
                        jSONObject2 = jSONArray.getJSONObject(i3);
                        phoneFaultData = new PhoneFaultData();
                        phoneFaultData.setId(jSONObject2.getString("id"));
                        phoneFaultData.setName(jSONObject2.getString("name"));
                        phoneFaultData.setSpecId(jSONObject2.getString("spec_id"));
                        phoneFaultData.setPrice(jSONObject2.getString("price"));
                        phoneFaultData.setIsDefault(jSONObject2.getString("is_default"));
                        JSONArray jSONArray3 = jSONObject2.getJSONArray("solution");
                        List arrayList = new ArrayList();
                        // An empty solution array gives the fault an empty list, not null.
                        for (int i4 = 0; i4 < jSONArray3.length(); i4++) {
                            PhoneSolution phoneSolution = new PhoneSolution();
                            phoneSolution.setId(jSONArray3.getJSONObject(i4).getString("id"));
                            phoneSolution.setPrice(jSONArray3.getJSONObject(i4).getString("price"));
                            phoneSolution.setSolutionName(jSONArray3.getJSONObject(i4).getString("solution_name"));
                            phoneSolution.setWarranty(jSONArray3.getJSONObject(i4).getString("warranty"));
                            arrayList.add(phoneSolution);
                        }
                        phoneFaultData.setSolutions(arrayList);
                        this.fragment.faultList.add(phoneFaultData);
                    }
                }
                // The UI refresh is posted only after a full successful parse, since views cannot
                // be touched from this thread.
                ThreadPoolUtils.runTaskOnUIThread(new ItemUpdateRunnable(this));
            } else {
                ToastUtils.showToastOnUiThread(jSONObject.getString("msg"));
            }
        } catch (JSONException e) {
            // A missing key, a wrong type or a body that is not JSON at all ends up here.
            ToastUtils.showToastOnUiThread(AppPaths.getString2(R.string.network_parsing_error));
        }
        this.fragment.canSubmit = true;
    }
}
