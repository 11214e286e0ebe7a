/*
 * Deletes one address on the server by its address_id, then posts RemoveItemTask to the UI thread
 * to drop it from the list. canLoad is false while the request runs, and RefreshListener checks it
 * before starting a reload. A negative status toasts the server's msg and unreadable JSON toasts a
 * parsing error; neither changes the list.
 */
package com.lorvemex.activity.address;

import com.lorvemex.R;
import com.lorvemex.common.AppPaths;
import com.lorvemex.common.ToastUtils;
import com.lorvemex.utils.thread.ThreadPoolUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

class DeleteAddressTask implements Runnable {
    final AddressListActivity activity;
    final int position;

    DeleteAddressTask(AddressListActivity activity, int position) {
        this.activity = activity;
        this.position = position;
    }

    @Override
    public void run() {
        activity.canLoad = false;

        Map<String, String> requestBody = new HashMap<>();
        // position is fixed when the task is built, and RemoveItemTask later removes by that same
        // index.
        requestBody.put("address_id", activity.addresses.get(position).getAddressId());
        String rawResponse = activity.addressApi.post(requestBody, "UTF-8",
                "https://app.repairshop.example/api/user/del_address");

        try {
            JSONObject responseJson = new JSONObject(rawResponse);
            int status = responseJson.getInt("status");

            if (status >= 0) {
                ThreadPoolUtils.runTaskOnUIThread(new RemoveItemTask(this));
            } else {
                String errorMsg = responseJson.getString("msg");
                ToastUtils.showToastOnUiThread(errorMsg);
            }
        } catch (JSONException e) {
            ToastUtils.showToastOnUiThread(AppPaths.getString2(R.string.network_parsing_error));
        }

        activity.canLoad = true;
    }
}
