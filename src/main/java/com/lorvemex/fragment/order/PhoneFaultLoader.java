package com.lorvemex.fragment.order;

import com.lorvemex.R;
import com.lorvemex.common.AppPaths;
import com.lorvemex.common.HttpPoster;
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

/**
 * 手机故障加载器
 */
class PhoneFaultLoader implements Runnable {
    final FailureChooseFragment fragment;

    PhoneFaultLoader(FailureChooseFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * Runs on a worker thread. autoLoad stays false for the whole request, which makes
     * pull-to-refresh skip overlapping loads.
     */
    @Override
    public void run() {
        fragment.autoLoad = false;

        // 获取请求数据
        Map<String, String> param = new HashMap<>();
        param.put("phone_id", fragment.phoneId);
        // Optional filters are sent only when set. phone_id is always sent.
        if (fragment.faultId != null) {
            param.put("fault_id", fragment.faultId);
        }
        if (fragment.type != null) {
            param.put("type", fragment.type);
        }

        // 请求服务器数据
        HttpPoster request = new HttpPoster();
        String result = request.post(param, "UTF-8", "https://app.example/api/service/get_phone_fault?");
        try {
            JSONObject jsonObject = new JSONObject(result);
            int status = jsonObject.getInt("status");
            // A status of 0 or above counts as success. A negative status shows the server msg and
            // leaves the lists untouched.
            if (status >= 0) {
                // New lists are assigned before parsing. A JSONException partway leaves partly
                // filled lists on the fragment and skips the UI refresh.
                fragment.colorList = new ArrayList<>();
                fragment.faultList = new ArrayList<>();

                // 加载手机颜色数据
                JSONArray jsonArray2 = jsonObject.getJSONObject("data").getJSONArray("color_data");
                for (int i = 0; i < jsonArray2.length(); i++) {
                    JSONObject jsonObject3 = jsonArray2.getJSONObject(i);
                    ColorData colorData = new ColorData();
                    colorData.setColorId(jsonObject3.getString("color_id"));
                    colorData.setName(jsonObject3.getString("name"));
                    colorData.setColorCode(jsonObject3.getString("color_code"));
                    // Server colors are never marked default, matching the reset of the color
                    // selection to none.
                    colorData.setIsDefault("0");
                    fragment.colorList.add(colorData);
                }

                // 加载故障数据
                JSONArray jsonArray = jsonObject.getJSONObject("data").getJSONArray("phone_fault");
                // The fault list is flat: each category row is followed by its child faults.
                // Example: category A with a1 and a2, and B with b1, give [A, a1, a2, B, b1].
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject jsonObject2 = jsonArray.getJSONObject(i);
                    PhoneFaultData faultData = new PhoneFaultData();
                    faultData.setId(jsonObject2.getString("id"));
                    faultData.setName(jsonObject2.getString("name"));
                    faultData.setCatId(jsonObject2.getString("cat_id"));
                    faultData.setIsDefault(jsonObject2.getString("is_default"));
                    fragment.faultList.add(faultData);

                    JSONArray jsonArray3 = jsonObject2.getJSONArray("fault_data");
                    for (int j = 0; j < jsonArray3.length(); j++) {
                        JSONObject jsonObject4 = jsonArray3.getJSONObject(j);
                        PhoneFaultData faultData2 = new PhoneFaultData();
                        faultData2.setId(jsonObject4.getString("id"));
                        faultData2.setName(jsonObject4.getString("name"));
                        faultData2.setSpecId(jsonObject4.getString("spec_id"));
                        faultData2.setPrice(jsonObject4.getString("price"));
                        faultData2.setIsDefault(jsonObject4.getString("is_default"));

                        // Each child fault carries its own solution list, which is empty if the
                        // array is empty. A missing "solution" key fails the whole parse.
                        JSONArray jsonArray4 = jsonObject4.getJSONArray("solution");
                        List<PhoneSolution> solutionList = new ArrayList<PhoneSolution>();
                        for (int k = 0; k < jsonArray4.length(); k++) {
                            PhoneSolution phoneSolution = new PhoneSolution();
                            phoneSolution.setId(jsonArray4.getJSONObject(k).getString("id"));
                            phoneSolution.setPrice(jsonArray4.getJSONObject(k).getString("price"));
                            phoneSolution.setSolutionName(jsonArray4.getJSONObject(k).getString("solution_name"));
                            phoneSolution.setWarranty(jsonArray4.getJSONObject(k).getString("warranty"));

                            solutionList.add(phoneSolution);
                        }
                        faultData2.setSolutions(solutionList);
                        fragment.faultList.add(faultData2);
                    }
                }

                // 刷新故障数据
                ThreadPoolUtils.runTaskOnUIThread(new FaultListRefresher(this));
            } else {
                ToastUtils.showToastOnUiThread(jsonObject.getString("msg"));
            }
        } catch (JSONException e) {
            ToastUtils.showToastOnUiThread(AppPaths.getString2(R.string.network_parsing_error));
        }

        // Runs after success, negative status or JSONException alike, so the loading state ends
        // and autoLoad is reset in each of those cases.
        fragment.onLoadFinished();
        fragment.autoLoad = true;
    }
}
