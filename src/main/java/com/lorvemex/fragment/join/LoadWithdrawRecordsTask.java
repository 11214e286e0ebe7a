package com.lorvemex.fragment.join;

import com.lorvemex.R;
import com.lorvemex.common.AppPaths;
import com.lorvemex.common.HttpPoster;
import com.lorvemex.common.ToastUtils;
import com.lorvemex.global.SessionManager;
import com.lorvemex.model.join.WithRecord;
import com.lorvemex.utils.thread.ThreadPoolUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Runs on a worker thread. It fetches one page of withdraw records and posts UI work, which
 * appends them to owner.items.
 */
class LoadWithdrawRecordsTask implements Runnable {
        final RecordListFragment owner;
        /** This page's records; ShowWithdrawRecordsTask appends them on the UI thread. */
        final List<WithRecord> rows = new ArrayList<>();

        LoadWithdrawRecordsTask(RecordListFragment owner) {
            this.owner = owner;
        }

        @Override
        public void run() {
            // canLoad stays false for the whole request and is restored at the end whatever the
            // outcome, so scrolling cannot start a second load meanwhile.
            owner.canLoad = false;
            Map<String, String> params = new HashMap<>();
            // Same zero-based page index as owner.page.
            params.put("pages", owner.page + "");
            params.put("limit", owner.pageSize + "");
            HttpPoster httpHelper = owner.httpClient;
            httpHelper.setToken(SessionManager.token);
            String response = httpHelper.post(params, "UTF-8", "https://app.example/api/wallet/withdraw_record");
            try {
                JSONObject json = new JSONObject(response);
                // Any status of 0 or more counts as success. A negative status rolls the page back
                // and shows the server's msg.
                if (json.getInt("status") >= 0) {
                    JSONArray list = json.getJSONObject("data").getJSONArray("list");
                    for (int i = 0; i < list.length(); i++) {
                        JSONObject record = list.getJSONObject(i);
                        WithRecord item = new WithRecord();
                        item.setMoney(record.getString("money"));
                        item.setStatus(record.getString("status"));
                        item.setPayTime(record.getString("pay_time"));
                        item.setStatusName(record.getString("status_name"));
                        // The page's items are kept here; ShowWithdrawRecordsTask appends them on the
                        // UI thread, where the adapter reads the list.
                        rows.add(item);
                    }
                    ThreadPoolUtils.runTaskOnUIThread(new ShowWithdrawRecordsTask(this));
                } else {
                    owner.rollbackPage();
                    ToastUtils.showToastOnUiThread(json.getString("msg"));
                }
            } catch (JSONException e) {
                owner.rollbackPage();
                ToastUtils.showToastOnUiThread(AppPaths.getString2(R.string.network_parsing_error));
            }
            // Runs after both success and failure.
            owner.stopRefresh();
            owner.canLoad = true;
        }
    }
