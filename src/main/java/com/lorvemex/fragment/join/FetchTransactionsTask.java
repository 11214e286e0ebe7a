/*
 * Requests a transaction page with pageIndex and pageSize, adding a Unix-seconds range when both
 * filter dates are set, and parses each entry into a TransactionDetail. It shares canLoad,
 * pageIndex, pageCount and the HTTP client with TransactionDetailFragment, and canLoad is false
 * for the whole run. A negative status or bad JSON calls revertPage and shows a toast instead of
 * refreshing the list.
 */
package com.lorvemex.fragment.join;

import com.lorvemex.R;
import com.lorvemex.common.AppPaths;
import com.lorvemex.common.DateUtils;
import com.lorvemex.common.ToastUtils;
import com.lorvemex.global.SessionManager;
import com.lorvemex.model.join.TransactionDetail;
import com.lorvemex.utils.thread.ThreadPoolUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Background task that loads one page of transactions; RefreshListUiTask appends it to
 * fragment.records on the UI thread.
 */
class FetchTransactionsTask implements Runnable {

    final TransactionDetailFragment fragment;
    /** This page's records; RefreshListUiTask appends them on the UI thread, where the adapter reads the list. */
    final List<TransactionDetail> rows = new ArrayList<>();

    FetchTransactionsTask(TransactionDetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        // FilterDateSetListener checks canLoad before starting a reload, so a date change is
        // dropped while this request is in flight.
        fragment.canLoad = false;
        Map<String, String> paramMap = new HashMap<>();
        paramMap.put("pages", fragment.pageIndex + "");
        paramMap.put("limit", fragment.pageSize + "");
        if (fragment.startDate != null && fragment.endDate != null) {
            paramMap.put("start_time", DateUtils.parseTimeMillis(fragment.startDate, "yyyy.MM.dd") / 1000 + "");
            // Adding 86399 seconds (24*60*60 - 1) moves end_time from the parsed end date to one
            // second before the following day, so the end day itself is included.
            paramMap.put("end_time", DateUtils.parseTimeMillis(fragment.endDate, "yyyy.MM.dd") / 1000 + 24 * 60 * 60 - 1 + "");
        }
        fragment.httpUtils.setToken(SessionManager.token);
        String requestResult = fragment.httpUtils.post(paramMap, "UTF-8","https://wx.service.example/api/wallet/transaction_details");
        JSONObject jsonObject;
        try {
            jsonObject = new JSONObject(requestResult);
            int status = jsonObject.getInt("status");
            if (status >= 0) {
                // page_num is stored before the list is read, so RefreshListUiTask can grey the
                // next-page control against it.
                fragment.pageCount = jsonObject.getJSONObject("data").getInt("page_num");
                JSONArray jsonArray = jsonObject.getJSONObject("data").getJSONArray("list");
                for (int i = 0; i < jsonArray.length(); i++) {
                    TransactionDetail detail = new TransactionDetail();
                    detail.setOrderId(jsonArray.getJSONObject(i).getString("order_id"));
                    detail.setSpreadMoney(jsonArray.getJSONObject(i).getString("spread_money"));
                    detail.setUserMoney(jsonArray.getJSONObject(i).getString("user_money"));
                    detail.setChangeTime(jsonArray.getJSONObject(i).getString("change_time"));
                    detail.setFarawayFee(jsonArray.getJSONObject(i).getString("faraway_fee"));
                    detail.setTestingFee(jsonArray.getJSONObject(i).getString("testing_fee"));
                    // spec_name entries are joined with the "、" separator, so ["a","b","c"] gives
                    // "a、b、c". An empty array makes getString(0) throw, and the catch below treats
                    // that as a parse error.
                    JSONArray specNameArray = jsonArray.getJSONObject(i).getJSONArray("spec_name");
                    String specName = specNameArray.getString(0);
                    for (int l = 1; l < specNameArray.length(); l++) {
                        specName = specName + "、" + specNameArray.getString(l);
                    }
                    detail.setSpecName(specName);
                    rows.add(detail);
                }
                ThreadPoolUtils.runTaskOnUIThread(new RefreshListUiTask(this));
            } else {
                fragment.revertPage();
                ToastUtils.showToastOnUiThread(jsonObject.getString("msg"));
            }
        } catch (JSONException ex) {
            fragment.revertPage();
            ToastUtils.showToastOnUiThread(AppPaths.getString2(R.string.network_parsing_error));
        }
        // Runs after success and after both failure branches, so the refresh spinner and loading
        // dialog are cleared and loading is re-enabled.
        fragment.stopRefresh();
        fragment.hideLoading();
        fragment.canLoad = true;
    }
}
