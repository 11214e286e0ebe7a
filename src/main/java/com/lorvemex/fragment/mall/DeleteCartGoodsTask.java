/*
 * Deletes the given cart entries on the server and, on success, queues RefreshCartViewTask on the
 * UI thread to drop the selected rows and redraw totals. The ids string is sent unchanged. Every
 * handled outcome, success included, then dismisses the loading dialog and sets idle back to true,
 * the flag the cart listeners check before starting new requests.
 */
package com.lorvemex.fragment.mall;

import com.lorvemex.R;
import com.lorvemex.common.AppPaths;
import com.lorvemex.common.HttpPoster;
import com.lorvemex.common.ToastUtils;
import com.lorvemex.global.SessionManager;
import com.lorvemex.utils.thread.ThreadPoolUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Background task: delete cart goods
 */
class DeleteCartGoodsTask implements Runnable {

    final ShopCartActivity activity;
    final String ids;

    DeleteCartGoodsTask(ShopCartActivity activity, String ids) {
        this.activity = activity;
        this.ids = ids;
    }

    @Override
    public void run() {
        activity.idle = false;
        Map<String, String> params = new HashMap<>();
        params.put("ids", ids);

        HttpPoster poster = activity.dataLoader;
        poster.setToken(SessionManager.token);
        String rawResponse = poster.post(params, "UTF-8", "https://wx.mall.example/api/Mall/delete_cart_goods");

        try {
            JSONObject json = new JSONObject(rawResponse);
            // Zero or more means deleted; a negative status only toasts the server msg and leaves
            // the cart rows unchanged.
            if (json.getInt("status") >= 0) {
                ToastUtils.showToastOnUiThread(AppPaths.getString(R.string.address_list_delete_success));
                ThreadPoolUtils.runTaskOnUIThread(new RefreshCartViewTask(this));
            } else {
                ToastUtils.showToastOnUiThread(json.getString("msg"));
            }
        } catch (JSONException e) {
            ToastUtils.showToastOnUiThread(AppPaths.getString(R.string.network_parsing_error));
        }
        activity.dismissLoadingOnUi();
        activity.idle = true;
    }
}
