/*
 * Looks up the goods behind a scanned code on a worker thread by posting the scan result with the
 * session token. On a status of zero or more it fills a new PhoneCat from data.accessory_code and
 * posts ShowGoodsTask to open the deal dialog. A negative status finishes the capture activity
 * with the server's msg, and a parse error finishes it with a parsing toast.
 */
package com.lorvemex.activity.center;

import com.lorvemex.R;
import com.lorvemex.common.AppPaths;
import com.lorvemex.common.ToastUtils;
import com.lorvemex.global.SessionManager;
import com.lorvemex.model.order.PhoneCat;
import com.lorvemex.utils.thread.ThreadPoolUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

class QueryGoodsTask implements Runnable {
    final MyCaptureActivity activity;

    QueryGoodsTask(MyCaptureActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // Cleared for the request and set again after either branch of the try, so
        // ScanResultListener skips further lookups meanwhile.
        activity.canQuery = false;
        Map<String, String> param = new HashMap<>();
        param.put("qrcode", activity.scanResult);
        activity.requestHelper.setToken(SessionManager.token);
        String response = activity.requestHelper.post(param, "UTF-8", "https://api.service.example/api/engineer/get_goods_info");
        try {
            JSONObject root = new JSONObject(response);
            if (root.getInt("status") >= 0) {
                activity.phoneCat = new PhoneCat();
                JSONObject accessory = root.getJSONObject("data").getJSONObject("accessory_code");
                activity.phoneCat.setId(accessory.getString("id"));
                activity.phoneCat.setName(accessory.getString("name"));
                activity.phoneCat.setPrice(accessory.getString("price"));
                activity.phoneCat.setUniqueCode(accessory.getString("unique_code"));
                ThreadPoolUtils.runTaskOnUIThread(new ShowGoodsTask(this));
            } else {
                activity.finish();
                ToastUtils.showToastOnUiThread(root.getString("msg"));
            }
        } catch (JSONException e) {
            activity.finish();
            ToastUtils.showToastOnUiThread(AppPaths.getString2(R.string.network_parsing_error));
        }
        activity.canQuery = true;
    }
}
