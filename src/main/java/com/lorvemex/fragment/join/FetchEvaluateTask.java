package com.lorvemex.fragment.join;

import com.lorvemex.R;
import com.lorvemex.common.AppPaths;
import com.lorvemex.common.HttpPoster;
import com.lorvemex.common.ToastUtils;
import com.lorvemex.global.SessionManager;
import com.lorvemex.model.order.OrderEvaluation;
import com.lorvemex.utils.thread.ThreadPoolUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

//加载评论
class FetchEvaluateTask implements Runnable {
    final EvaluationFragment detailFragment;
    /** This page's rows; EvaluateUiUpdater appends them on the UI thread, where the adapter reads the list. */
    final List<OrderEvaluation> rows = new ArrayList<>();

    FetchEvaluateTask(EvaluationFragment detailFragment) {
        this.detailFragment = detailFragment;
    }

    @Override
    public void run() {
        // canLoad stays false for the whole request. It acts as the busy flag that
        // PullRefreshListener and LoadMoreClickListener check.
        this.detailFragment.canLoad = false;
        Map<String, String> params = new HashMap<>();
        // pages is the zero-based page number, and limit is the page size.
        params.put("pages", "" + this.detailFragment.pageNumber);
        params.put("limit", "" + this.detailFragment.pageSize);
        HttpPoster poster = this.detailFragment.httpHelper;
        poster.setToken(SessionManager.token);
        String response = poster.post(params, "UTF-8", "https://service.example/api/engineer/my_evaluate");

        try {
            JSONObject json = new JSONObject(response);
            if(json.getInt("status") >= 0) {
                this.detailFragment.score = json.getJSONObject("data").getString("evaluate_avg");
                JSONArray list = json.getJSONObject("data").getJSONArray("list");

                // Items are collected for evaluations. A missing key throws partway through, and the
                // page is rolled back with none of its rows shown.
                for(int i = 0; i < list.length(); ++i) {
                    JSONObject item = list.getJSONObject(i);
                    OrderEvaluation evaluation = new OrderEvaluation();
                    evaluation.setContent(item.getString("content"));
                    evaluation.setUsername(item.getString("username"));
                    evaluation.setOrderRank(item.getString("order_rank"));
                    evaluation.setAddTime(item.getString("add_time"));
                    rows.add(evaluation);
                }

                ThreadPoolUtils.runTaskOnUIThread(new EvaluateUiUpdater(this));
            } else {
                // On rejection or bad JSON the page number steps back, so the same page is asked
                // for again.
                this.detailFragment.rollbackPage();
                ToastUtils.showToastOnUiThread(json.getString("msg"));
            }
        } catch (JSONException e) {
            this.detailFragment.rollbackPage();
            ToastUtils.showToastOnUiThread(AppPaths.getString(R.string.network_parsing_error));
        }

        // Runs on every path, so the spinner is stopped and loading is re-enabled even after a
        // failure.
        this.detailFragment.stopRefresh();
        this.detailFragment.canLoad = true;
    }
}
