/*
 * Pays for the detail screen's order on a worker thread. It posts the order id, the chosen pay
 * type and the session token, passes the server's response string to the Alipay SDK's payV2, and
 * parses the result. A result status of 9000 posts PayCompleteTask, and any other status shows a
 * pay error toast. In both cases the loading view is dismissed and idle restored.
 */
package com.lorvemex.fragment.mall;

import android.text.TextUtils;

import com.alipay.sdk.app.PayTask;
import com.lorvemex.R;
import com.lorvemex.global.SessionManager;
import com.lorvemex.common.AppPaths;
import com.lorvemex.common.HttpPoster;
import com.lorvemex.common.ToastUtils;
import com.lorvemex.common.pay.AlipayResult;
import com.lorvemex.utils.thread.ThreadPoolUtils;

import java.util.HashMap;
import java.util.Map;

class PayOrderTask implements Runnable {
    final ProductOrderDetailActivity activity;
    final String payType;

    PayOrderTask(ProductOrderDetailActivity activity, String payType) {
        this.activity = activity;
        this.payType = payType;
    }

    @Override
    public void run() {
        activity.idle = false;
        Map<String, String> map = new HashMap<>();
        map.put("pay_radio", payType);
        map.put("order_id", activity.orderId);
        HttpPoster http = activity.dataRepository;
        http.setToken(SessionManager.token);
        final String response = http.post(map, "UTF-8", "https://shop.example/api/pay/mall_pay");
        PayTask alipay = new PayTask(activity);
        // payV2 waits for the Alipay flow to finish, which is why it is called on this worker
        // thread.
        Map<String, String> result = alipay.payV2(response, true);
        AlipayResult payResult = new AlipayResult(result);
        payResult.parse();
        if (TextUtils.equals(payResult.getResultStatus(), "9000")) {
            ThreadPoolUtils.runTaskOnUIThread(new PayCompleteTask(this));
        } else {
            ToastUtils.showToastOnUiThread(AppPaths.getString2(R.string.dialog_text_pay_error));
        }
        activity.dismissLoadingOnUi();
        activity.idle = true;
    }
}
