/*
 * Sends an after-sales submission for the fragment's order on a worker thread and reports the
 * result with toasts. It gathers the order id, the typed answer and the scanned codes into form
 * fields, then posts them with the session token through the fragment's HTTP helper. It reads the
 * JSON status from the reply; on success it returns RESULT_OK to the previous screen and closes
 * the activity.
 */
package com.lorvemex.fragment.join;

import android.app.Activity;
import android.text.TextUtils;

import com.lorvemex.R;
import com.lorvemex.common.AppPaths;
import com.lorvemex.common.ToastUtils;
import com.lorvemex.global.SessionManager;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

class AfterSalesSubmitTask implements Runnable {
    final OrderDealFragment fragment;

    AfterSalesSubmitTask(OrderDealFragment owner) {
        fragment = owner;
    }

    public void run() {
        try {
            // 传递的参数
            Map<String, String> params = new HashMap<>();
            // A key is added only when it has a value, so a null order id or an empty answer
            // leaves that key out of the form.
            if (fragment.orderId != null) {
                params.put("order_id", fragment.orderId);
            }

            if (!TextUtils.isEmpty(fragment.problemAnswer.getText().toString())) {
                params.put("text_after", fragment.problemAnswer.getText()
                        .toString());
            }

            JSONObject object = new JSONObject();
            // Maps each item's plan id to the unique code of its phoneCat07 and skips items
            // without one. If no item has one, qrcode is never sent. For example, items p1 (no
            // code) and p2 (code c2) give {"p2":"c2"}.
            for (int i = 0; i < fragment.repairItems.size(); i++) {
                if (fragment.repairItems.get(i).getPhoneCat07() != null) {
                    // 提交串码
                    object.put(
                            fragment.repairItems.get(i).getPlanId(), fragment.repairItems.get(i).getPhoneCat07()
                                    .getUniqueCode());
                    params.put("qrcode", object.toString());
                }
            }

            // Marks a request as running; it is set back at the end whatever the outcome, because
            // every exception is caught before that line.
            fragment.canSubmit = false;

            fragment.httpHelper.setToken(SessionManager.token);

            String data = fragment.httpHelper.post(params, "UTF-8",
                    "https://service.example/api/engineer/after_sales_submit");

            JSONObject json = new JSONObject(data);
            int errcode = json.getInt("status");
            // Any status of zero or above counts as success; a negative status shows the server's
            // msg text instead.
            if (errcode >= 0) { // 成功
                ToastUtils
                        .showToastOnUiThread(AppPaths
                                .getString2(R.string.order_deal_after_commit_success));

                // 更新上个页面
                fragment.getActivity().setResult(Activity.RESULT_OK);
                fragment.getActivity().finish();
            } else { // 失败
                ToastUtils.showToastOnUiThread(json
                        .getString("msg"));
            }
        } catch (Exception ex) {
            // One generic message covers a failed request, a reply that is not JSON and a missing
            // status or msg key.
            ToastUtils
                    .showToastOnUiThread(AppPaths
                            .getString2(R.string.network_parsing_error));
        }

        fragment.canSubmit = true;
    }
}
