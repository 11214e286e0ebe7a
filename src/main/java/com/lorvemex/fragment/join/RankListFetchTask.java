/*
 * Background job that posts the current page and page size with the session token, parses the
 * ranking into owner.rankList and owner.suppliersName, and hands the UI update to
 * RefreshUiRunnable on the UI thread. A negative status or unparseable body rolls the page index
 * back and shows a toast instead. After either outcome the refresh spinner is stopped and
 * isLoadComplete is set back to true.
 */
package com.lorvemex.fragment.join;

import com.lorvemex.R;
import com.lorvemex.common.AppPaths;
import com.lorvemex.common.ToastUtils;
import com.lorvemex.global.SessionManager;
import com.lorvemex.model.join.SelectItem;
import com.lorvemex.utils.thread.ThreadPoolUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Fetches the repair ranking list.
 */
class RankListFetchTask implements Runnable {
    final RankingListFragment owner;

    RankListFetchTask(RankingListFragment owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        // Stays false for the whole request, until the last line of run.
        owner.isLoadComplete = false;
        Map<String, String> params = new HashMap<>();
        params.put("pages", "" + owner.pageIndex);
        params.put("limit", "" + owner.pageSize);
        owner.httpRequester.setToken(SessionManager.token);
        String response = owner.httpRequester.post(params, "UTF-8",
                "https://wx.repairshop.example/api/engineer/repair_rank");
        try {
            JSONObject json = new JSONObject(response);
            if (json.getInt("status") >= 0) {
                JSONObject data = json.getJSONObject("data");
                owner.suppliersName = data.getString("suppliers_name");
                // A fresh list replaces the previous one, so each successful fetch holds only the
                // returned page.
                owner.rankList = new ArrayList<>();
                JSONArray list = json.getJSONObject("data").getJSONArray("list");
                for (int i = 0; i < list.length(); i++) {
                    SelectItem item = new SelectItem();
                    // Fields are reused: is_rank goes into id, join_name into name and order_num
                    // into select.
                    item.setId(list.getJSONObject(i).getString("is_rank"));
                    item.setName(list.getJSONObject(i).getString("join_name"));
                    item.setSelect(list.getJSONObject(i).getString("order_num"));
                    owner.rankList.add(item);
                }
                ThreadPoolUtils.runTaskOnUIThread(new RefreshUiRunnable(this));
            } else {
                owner.revertPageIndex();
                ToastUtils.showToastOnUiThread(json.getString("msg"));
            }
        } catch (JSONException je) {
            owner.revertPageIndex();
            ToastUtils.showToastOnUiThread(AppPaths.getString2(R.string.network_parsing_error));
        }
        owner.stopRefresh();
        owner.isLoadComplete = true;
    }
}
