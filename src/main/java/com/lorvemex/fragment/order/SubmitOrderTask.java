/*
 * Submits the confirmed repair order from a worker thread, using the fragment's model, faults,
 * color, service type, address and optional store, then opens the new order's detail page. The
 * fragment must already have addressData and phoneColor set, since both are read while the request
 * is built. addressEditable is false while the task runs and true after every outcome.
 */
package com.lorvemex.fragment.order;

import android.app.Activity;
import android.content.Intent;

import com.lorvemex.R;
import com.lorvemex.common.AppPaths;
import com.lorvemex.common.ToastUtils;
import com.lorvemex.global.SessionManager;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 提交订单任务
 */
class SubmitOrderTask implements Runnable {
    final ConfirmOrderFragment fragment;

    SubmitOrderTask(ConfirmOrderFragment confirmOrderFragment) {
        fragment = confirmOrderFragment;
    }

    @Override
    public void run() {
        fragment.addressEditable = false;
        Map<String, String> params = new HashMap<>();
        params.put("phone_id", fragment.modelId);
        params.put("fault_id", fragment.joinFailureIds());
        params.put("color_id", fragment.phoneColor.getColorId());
        // serviceType is sent as its decimal text, so 2 becomes "2".
        params.put("server_type", "" + fragment.serviceType);
        params.put("address_id", fragment.addressData.getAddressId());
        params.put("remarks", "");
        params.put("is_default", fragment.addressData.getIsDefault());
        params.put("agree", "1");
        // suppliers_id is left out entirely when no store has been picked.
        if (fragment.storeId != null) {
            params.put("suppliers_id", fragment.storeId);
        }

        fragment.httpHelper.setToken(SessionManager.token);
        String response = fragment.httpHelper.post(params, "UTF-8", "https://api.repairshop.example/api/order/submit");
        try {
            JSONObject resultJson = new JSONObject(response);
            // dismissLoadingOnUi runs on every outcome. On success, data.result holds the new order
            // id, which opens OrderDetailActivity before this activity closes with RESULT_OK.
            if (resultJson.getInt("status") >= 0) {
                fragment.dismissLoadingOnUi();
                ToastUtils.showToastOnUiThread(AppPaths.getString2(R.string.confirm_order_success));
                // If the fragment is already detached, nothing is opened and the activity is not
                // finished.
                Activity activity = fragment.getActivity();
                if (activity != null) {
                    Intent detailIntent = new Intent(activity, OrderDetailActivity.class);
                    // A missing "data" or "result" throws here. It lands in the parse-error branch
                    // after dismissLoadingOnUi has already run.
                    String orderId = resultJson.getJSONObject("data").getString("result");
                    detailIntent.putExtra("order_id", orderId);
                    activity.startActivity(detailIntent);
                    activity.setResult(Activity.RESULT_OK);
                    activity.finish();
                }
            } else {
                // A negative status shows the server's msg and leaves the activity open for
                // another try.
                fragment.dismissLoadingOnUi();
                ToastUtils.showToastOnUiThread(resultJson.getString("msg"));
            }
        } catch (JSONException e) {
            fragment.dismissLoadingOnUi();
            ToastUtils.showToastOnUiThread(AppPaths.getString2(R.string.network_parsing_error));
        }
        // Reached after every branch, including parse errors.
        fragment.addressEditable = true;
    }
}
