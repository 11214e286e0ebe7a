/*
 * Stand-in for Alipay's PayTask (com.alipay.sdk.app), a payment service that no registry serves.
 * Alipay can't be reached, so every payment answers "not paid" (the user cancelled), unless a
 * test's own call has set the next answer to paid.
 */
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

public class PayTask {

    private static boolean payNext;

    public PayTask(Activity activity) {
    }

    /** For tests only: the next payment succeeds. */
    public static synchronized void payNextOrder() {
        payNext = true;
    }

    public Map<String, String> payV2(String orderInfo, boolean showLoading) {
        boolean paid;
        synchronized (PayTask.class) {
            paid = payNext;
            payNext = false;
        }
        Map<String, String> result = new HashMap<>();
        result.put("resultStatus", paid ? "9000" : "6001");
        result.put("result", paid ? orderInfo : "");
        result.put("memo", paid ? "" : "用户中途取消");
        return result;
    }
}
