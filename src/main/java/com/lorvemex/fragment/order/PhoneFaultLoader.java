/*
 * Asks the server for colors and faults of fragment.phoneId, and on success rebuilds the
 * fragment's colorList and faultList, then queues FaultListRefresher to push them into the
 * adapters. A negative status shows the server's msg instead, and a parse error shows a parsing
 * tip. The idle flag and the two lists are shared with FailureChooseFragment. FaultRefreshListener
 * reads idle so that a second refresh does not start during a load.
 */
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
     * Runs on a worker thread. idle stays false for the whole request, which makes
     * pull-to-refresh skip overlapping loads.
     */
    @Override
    public void run() {
        fragment.idle = false;

        // 获取请求数据
        Map<String, String> param = new HashMap<>();
        // phone_id is always sent; fault_id and type are added only when the fragment has them.
        param.put("phone_id", fragment.phoneId);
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
            // Zero or a positive status counts as success; a negative status means failure, and
            // msg holds the text shown.
            if (status >= 0) {
                // Both lists are replaced before parsing. If a JSONException happens partway, the
                // fragment keeps partly filled lists and no FaultListRefresher is queued.
                fragment.colorList = new ArrayList<>();
                fragment.faultList = new ArrayList<>();

                // 加载手机颜色数据
                JSONArray colorArray = jsonObject.getJSONObject("data").getJSONArray("color_data");
                for (int i = 0; i < colorArray.length(); i++) {
                    JSONObject colorJson = colorArray.getJSONObject(i);
                    ColorData colorData = new ColorData();
                    colorData.setColorId(colorJson.getString("color_id"));
                    colorData.setName(colorJson.getString("name"));
                    colorData.setColorCode(colorJson.getString("color_code"));
                    // Each color gets isDefault "0", whatever the server sends.
                    colorData.setIsDefault("0");
                    fragment.colorList.add(colorData);
                }

                // 加载故障数据
                JSONArray categoryArray = jsonObject.getJSONObject("data").getJSONArray("phone_fault");
                // Categories and their children are flattened into one list, each category
                // followed by its children. Example: category A with a1, a2 and category B with b1
                // give [A, a1, a2, B, b1]. Categories carry catId; children carry specId, price
                // and their solutions.
                for (int i = 0; i < categoryArray.length(); i++) {
                    JSONObject categoryJson = categoryArray.getJSONObject(i);
                    PhoneFaultData faultData = new PhoneFaultData();
                    faultData.setId(categoryJson.getString("id"));
                    faultData.setName(categoryJson.getString("name"));
                    faultData.setCatId(categoryJson.getString("cat_id"));
                    faultData.setIsDefault(categoryJson.getString("is_default"));
                    fragment.faultList.add(faultData);

                    JSONArray childArray = categoryJson.getJSONArray("fault_data");
                    for (int j = 0; j < childArray.length(); j++) {
                        JSONObject childJson = childArray.getJSONObject(j);
                        PhoneFaultData childFault = new PhoneFaultData();
                        childFault.setId(childJson.getString("id"));
                        childFault.setName(childJson.getString("name"));
                        childFault.setSpecId(childJson.getString("spec_id"));
                        childFault.setPrice(childJson.getString("price"));
                        childFault.setIsDefault(childJson.getString("is_default"));

                        JSONArray solutionArray = childJson.getJSONArray("solution");
                        List<PhoneSolution> solutionList = new ArrayList<PhoneSolution>();
                        // Each child fault gets its own solution list, filled in server order with
                        // id, price, name and warranty.
                        for (int k = 0; k < solutionArray.length(); k++) {
                            PhoneSolution phoneSolution = new PhoneSolution();
                            phoneSolution.setId(solutionArray.getJSONObject(k).getString("id"));
                            phoneSolution.setPrice(solutionArray.getJSONObject(k).getString("price"));
                            phoneSolution.setSolutionName(solutionArray.getJSONObject(k).getString("solution_name"));
                            phoneSolution.setWarranty(solutionArray.getJSONObject(k).getString("warranty"));

                            solutionList.add(phoneSolution);
                        }
                        childFault.setSolutions(solutionList);
                        fragment.faultList.add(childFault);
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
        // and idle is reset in each of those cases.
        fragment.onLoadFinished();
        fragment.idle = true;
    }
}
