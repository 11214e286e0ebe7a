/*
 * Submits the form as a quick order instead of a saved address. The same name, phone, code, region
 * and detail fields go out, without address_id or is_default. On success, the response's token and
 * user_info are saved as the login and a broadcast with the home-receiver action is sent.
 * OrderDetailActivity then opens with the new order_id and quick_confirm "success", and this
 * screen finishes.
 */
package com.lorvemex.activity.address;

import android.content.Intent;

import com.lorvemex.R;
import com.lorvemex.common.AppPaths;
import com.lorvemex.common.HttpPoster;
import com.lorvemex.common.ToastUtils;
import com.lorvemex.fragment.order.OrderDetailActivity;
import com.lorvemex.global.SessionManager;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

class SubmitQuickOrderTask implements Runnable {
    final AddressAddActivity activity;

    SubmitQuickOrderTask(AddressAddActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.canRequest = false;

        Map<String, String> params = new HashMap<>();
        params.put("username", activity.nameInput.getText().toString());
        params.put("phone", activity.phoneInput.getText().toString());
        params.put("code", activity.codeInput.getText().toString());
        params.put("province_id", activity.provinceCode);
        params.put("city_id", activity.cityCode);
        params.put("area_id", activity.districtCode);
        params.put("address_detail", activity.addressInput.getText().toString());
        if (activity.codeUniqueId != null) {
            params.put("unique_id", activity.codeUniqueId);
        }

        HttpPoster httpClient = activity.addressApi;
        httpClient.setToken(SessionManager.token);
        String url = "https://app.repairshop.example/api/user/submit_quick_order";
        String response = httpClient.post(params, "UTF-8", url);

        try {
            JSONObject json = new JSONObject(response);
            int statusCode = json.getInt("status");

            if (statusCode >= 0) {
                // The login is saved and the broadcast sent before order_id is read. If order_id
                // is missing, the catch shows a parsing error, but the saved login remains.
                String token = json.getJSONObject("data").getString("token");
                JSONObject userInfo = json.getJSONObject("data").getJSONObject("user_info");
                SessionManager.getInstance().saveLogin(token, userInfo);

                Intent broadcast = new Intent();
                broadcast.setAction("com.dangrixiu.receiver.HomeFragmentReceiver");
                activity.sendBroadcast(broadcast);

                Intent intent = new Intent(activity, OrderDetailActivity.class);
                String orderId = json.getJSONObject("data").getString("order_id");
                intent.putExtra("order_id", orderId);
                intent.putExtra("quick_confirm", "success");
                activity.startActivity(intent);

                // Loading is hidden on each branch before the screen finishes or the toast
                // appears.
                activity.hideLoadingOnUi();
                activity.finish();
            } else {
                activity.hideLoadingOnUi();
                String msg = json.getString("msg");
                ToastUtils.showToastOnUiThread(msg);
            }
        } catch (JSONException e) {
            activity.hideLoadingOnUi();
            ToastUtils.showToastOnUiThread(AppPaths.getString2(R.string.network_parsing_error));
        }

        // canRequest goes back to true once the request has ended, even after finish.
        activity.canRequest = true;
    }
}
