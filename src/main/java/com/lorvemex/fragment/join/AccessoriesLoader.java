/*
 * Requests one page of accessories for the fragment's current page index, page size, use type and
 * category. Each row of the JSON reply becomes an Accessorie, and AccessoriesUiUpdater is posted
 * to the UI thread to add the rows. The fragment's fields are read as request inputs and also
 * written back (pageCount, loadEnabled); loadEnabled reads false from the start of run until both
 * the success path and the handled-failure path finish. A negative status or a JSONException
 * reverts the fragment's page and shows a toast instead.
 */
package com.lorvemex.fragment.join;

import com.lorvemex.R;
import com.lorvemex.common.AppPaths;
import com.lorvemex.common.ToastUtils;
import com.lorvemex.global.SessionManager;
import com.lorvemex.model.join.Accessorie;
import com.lorvemex.utils.thread.ThreadPoolUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class AccessoriesLoader implements Runnable {

    final AccessorieListFragment fragment;
    /** This page's rows; AccessoriesUiUpdater appends them on the UI thread, where the adapter reads the list. */
    final List<Accessorie> rows = new ArrayList<>();

    AccessoriesLoader(AccessorieListFragment accessorieListFragment) {
        this.fragment = accessorieListFragment;
    }

    @Override
    public void run() {
        // Cleared before the request and set back only at the end of run, so it reads false for
        // the whole request.
        this.fragment.loadEnabled = false;
        Map params = new HashMap();
        params.put("pages", "" + fragment.pageIndex);
        params.put("limit", "" + fragment.pageSize);
        params.put("is_used", "" + fragment.useType);
        // Without a selected category the request falls back to cat_id 1.
        if(fragment.selectedId == null) {
            params.put("cat_id", "1");
        } else {
            params.put("cat_id", fragment.selectedId);
        }
        fragment.httpHelper.setToken(SessionManager.token);
        String result = fragment.httpHelper.post(params, "UTF-8", "https://app.service.example/api/engineer/accessories_list");
        try {
            JSONObject json = new JSONObject(result);
            // Any status of zero or more counts as success, and page_num then replaces the
            // fragment's page count. A row missing any of the six fields throws JSONException, so
            // the whole page is dropped as a parse error.
            if (json.getInt("status") >= 0) {
                fragment.pageCount = json.getJSONObject("data").getInt("page_num");
                JSONArray list = json.getJSONObject("data").getJSONArray("list");
                for (int i = 0; i < list.length(); i++) {
                    Accessorie accessorie = new Accessorie();
                    accessorie.setOrderId(list.getJSONObject(i).getString("order_id"));
                    accessorie.setPlanId(list.getJSONObject(i).getString("plan_id"));
                    accessorie.setQrcode(list.getJSONObject(i).getString("qrcode"));
                    accessorie.setGoodsName(list.getJSONObject(i).getString("goods_name"));
                    accessorie.setPrice(list.getJSONObject(i).getString("price"));
                    accessorie.setSolutionName(list.getJSONObject(i).getString("solution_name"));
                    rows.add(accessorie);
                }
                ThreadPoolUtils.runTaskOnUIThread(new AccessoriesUiUpdater(this));
            } else {
                fragment.revertPageOnUi();
                ToastUtils.showToastOnUiThread(json.getString("msg"));
            }
        } catch (JSONException e) {
            fragment.revertPageOnUi();
            ToastUtils.showToastOnUiThread(AppPaths.getString2(R.string.network_parsing_error));
        }
        // Reached after both the success branch and the handled-failure branches, so the spinner
        // and loading view are cleared and loads are re-enabled either way.
        fragment.stopRefresh();
        fragment.hideLoading();
        fragment.loadEnabled = true;
    }
}
