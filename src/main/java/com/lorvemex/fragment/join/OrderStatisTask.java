/*
 * Loads one page of order statistics for JoinOrderStatisFragment. The request is built from the
 * fragment's page, page size, optional category and date range. The reply is parsed, and the page
 * count, order total, chart arrays and categories are written straight onto the fragment. Order
 * rows are collected in rows and posted through OrderStatisUiUpdater for the UI thread. canLoad
 * reads false while run works, and a negative status or a JSONException calls revertPage and shows
 * a toast.
 */
package com.lorvemex.fragment.join;

import com.lorvemex.R;
import com.lorvemex.common.AppPaths;
import com.lorvemex.common.DateUtils;
import com.lorvemex.common.ToastUtils;
import com.lorvemex.global.SessionManager;
import com.lorvemex.model.join.SelectItem;
import com.lorvemex.model.join.TransactionDetail;
import com.lorvemex.utils.thread.ThreadPoolUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class OrderStatisTask implements Runnable {

    final JoinOrderStatisFragment fragment;
    /** This page's orders; OrderStatisUiUpdater appends them on the UI thread, where the adapter reads the list. */
    final List<TransactionDetail> rows = new ArrayList<>();

    OrderStatisTask(JoinOrderStatisFragment joinOrderStatisFragment) {
        this.fragment = joinOrderStatisFragment;
    }

    @Override
    public void run() {
        this.fragment.canLoad = false;
        Map params = new HashMap();
        params.put("pages", "" + fragment.page);
        params.put("limit", "" + fragment.pageSize);
        if(fragment.typeId != null) {
            params.put("type_id", fragment.typeId);
        }
        // Dates are sent only as a pair, as Unix seconds. If the start day begins at second S,
        // start_time is S; end_time is the end day's start plus 86399, its last second, since a
        // day has 86400 seconds.
        if(fragment.startDate != null && fragment.endDate != null) {
            params.put("start_time", "" + DateUtils.parseTimeMillis(fragment.startDate, "yyyy.MM.dd") / 1000);
            // end of the selected day, in seconds
            params.put("end_time", "" + (DateUtils.parseTimeMillis(fragment.endDate, "yyyy.MM.dd") / 1000 + 86399));
        }
        fragment.httpClient.setToken(SessionManager.token);
        String result = fragment.httpClient.post(params, "UTF-8", "https://app.service.example/api/order/statistics");
        try {
            JSONObject json = new JSONObject(result);
            if (json.getInt("status") >= 0) {
                fragment.pageCount = json.getJSONObject("data").getInt("page_num");
                fragment.totalOrders = json.getJSONObject("data").getString("total_orders");
                // Orders are collected for the list that loadData prepared, which is new only on
                // page 0.
                JSONArray list_order = json.getJSONObject("data").getJSONArray("list");
                for (int i = 0; i < list_order.length(); i++) {
                    TransactionDetail detail = new TransactionDetail();
                    detail.setOrderId(list_order.getJSONObject(i).getString("order_id"));
                    detail.setUserMoney(list_order.getJSONObject(i).getString("paid_price"));
                    detail.setChangeTime(list_order.getJSONObject(i).getString("pay_time"));
                    JSONArray nameArray = list_order.getJSONObject(i).getJSONArray("spec_name");
                    // Names are joined with 、. An empty spec_name array makes getString(0) throw,
                    // so the page is treated as a parse error.
                    String names = nameArray.getString(0);
                    for (int j = 1; j < nameArray.length(); j++) {
                        names = names + "、" + nameArray.getString(j);
                    }
                    detail.setSpecName(names);
                    // The fee fields are not read from the response; they are always "0.00".
                    detail.setSpreadMoney("0.00");
                    detail.setFarawayFee("0.00");
                    detail.setTestingFee("0.00");
                    rows.add(detail);
                }
                JSONArray list_spec = json.getJSONObject("data").getJSONArray("avg_spec");
                // Both arrays take the reply's length and are filled at the same index, which
                // updateChart relies on.
                fragment.specNames = new String[list_spec.length()];
                fragment.specCounts = new int[list_spec.length()];
                for (int i2 = 0; i2 < list_spec.length(); i2++) {
                    fragment.specNames[i2] = list_spec.getJSONObject(i2).getString("name");
                    fragment.specCounts[i2] = list_spec.getJSONObject(i2).getInt("times");
                }
                // Categories are read for keys 1 to 13. If any key is missing or unreadable,
                // specTypes becomes null (for example, keys 1 to 12 present still gives null), and
                // the fragment loads again on the next filter tap.
                try {
                    fragment.specTypes = new ArrayList();
                    for (int n = 1; n <= 13; n++) {
                        fragment.specTypes.add(new SelectItem("" + n, json.getJSONObject("data").getJSONObject("spec_type").getString("" + n)));
                    }
                } catch (Exception e) {
                    fragment.specTypes = null;
                }
                ThreadPoolUtils.runTaskOnUIThread(new OrderStatisUiUpdater(this));
            } else {
                fragment.revertPage();
                ToastUtils.showToastOnUiThread(json.getString("msg"));
            }
        } catch (JSONException e2) {
            fragment.revertPage();
            ToastUtils.showToastOnUiThread(AppPaths.getString2(R.string.network_parsing_error));
        }
        // Runs after both handled outcomes, so refresh and loading are cleared and canLoad comes
        // back either way.
        fragment.finishRefresh();
        fragment.hideLoading();
        fragment.canLoad = true;
    }
}
