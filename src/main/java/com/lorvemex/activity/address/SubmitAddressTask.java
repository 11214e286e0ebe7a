/*
 * Saves an address from the add-address form. The form fields, the region codes from the city
 * picker and isDefault are posted with the session token. address_id is included only when editing
 * an existing addressData, and unique_id only once a code has been requested. On success, the
 * server's address_id plus the local form values are written into addressData, which goes back to
 * the caller; on failure, loading is hidden and a toast is shown. canRequest stays false for the
 * whole request.
 */
package com.lorvemex.activity.address;

import android.app.Activity;
import android.content.Intent;

import com.lorvemex.R;
import com.lorvemex.common.AppPaths;
import com.lorvemex.common.HttpPoster;
import com.lorvemex.common.ToastUtils;
import com.lorvemex.global.SessionManager;
import com.lorvemex.model.address.AddressData;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

class SubmitAddressTask implements Runnable {
    final AddressAddActivity activity;

    SubmitAddressTask(AddressAddActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.canRequest = false;

        Map<String, String> addressFields = new HashMap<>();
        // A null addressData means a new address and a non-null one means an edit; in an edit, its
        // id tells the server which record is meant.
        if (activity.addressData != null) {
            addressFields.put("address_id", activity.addressData.getAddressId());
        }
        addressFields.put("username", activity.nameInput.getText().toString());
        addressFields.put("phone", activity.phoneInput.getText().toString());
        addressFields.put("code", activity.codeInput.getText().toString());
        // These codes come from CityPickListener's findAddressCodes lookup.
        addressFields.put("province_id", activity.provinceCode);
        addressFields.put("city_id", activity.cityCode);
        addressFields.put("area_id", activity.districtCode);
        addressFields.put("address_detail", activity.addressInput.getText().toString());
        addressFields.put("is_default", activity.isDefault);
        if (activity.codeUniqueId != null) {
            addressFields.put("unique_id", activity.codeUniqueId);
        }

        HttpPoster apiClient = activity.addressApi;
        apiClient.setToken(SessionManager.token);
        String url = "https://app.repairshop.example/api/user/submit_address";
        String jsonResponse = apiClient.post(addressFields, "UTF-8", url);

        try {
            JSONObject result = new JSONObject(jsonResponse);
            int status = result.getInt("status");

            if (status >= 0) {
                // The toast title is chosen before addressData is created, so a new address gets
                // the add title and an edit gets the change title.
                if (activity.addressData == null) {
                    ToastUtils.showToastOnUiThread(
                            AppPaths.getString2(R.string.address_add_title) +
                                    AppPaths.getString2(R.string.address_add_success));
                    activity.addressData = new AddressData();
                } else {
                    ToastUtils.showToastOnUiThread(
                            AppPaths.getString2(R.string.address_change_title) +
                                    AppPaths.getString2(R.string.address_add_success));
                }

                // Only address_id comes from the response. If data or address_id is missing,
                // getString throws, the catch hides loading and toasts a parsing error, and the
                // activity stays open.
                activity.addressData.setAddressId(result.getJSONObject("data").getString("address_id"));
                activity.addressData.setConsignee(activity.nameInput.getText().toString());
                activity.addressData.setMobile(activity.phoneInput.getText().toString());
                activity.addressData.setIsDefault(activity.isDefault);
                activity.addressData.setProvinceId(activity.provinceCode);
                activity.addressData.setCityId(activity.cityCode);
                activity.addressData.setAreaId(activity.districtCode);
                // The names are the picker's strings, with nulls already turned into empty text.
                activity.addressData.setProvinceName(activity.province);
                activity.addressData.setCityName(activity.city);
                activity.addressData.setAreaName(activity.district);
                activity.addressData.setAddressDetail(activity.addressInput.getText().toString());

                activity.hideLoadingOnUi();
                Intent resultIntent = new Intent();
                resultIntent.putExtra("address", activity.addressData);
                // The saved address goes back with RESULT_OK under the "address" extra.
                activity.setResult(Activity.RESULT_OK, resultIntent);
                activity.finish();
            } else {
                activity.hideLoadingOnUi();
                String errorMessage = result.getString("msg");
                ToastUtils.showToastOnUiThread(errorMessage);
            }
        } catch (JSONException e) {
            activity.hideLoadingOnUi();
            ToastUtils.showToastOnUiThread(AppPaths.getString2(R.string.network_parsing_error));
        }

        // Reset after the success, failure and parse-error branches so the form can be submitted
        // again.
        activity.canRequest = true;
    }
}
