/*
 * Posts the order's star rating and optional comment on a worker thread and reports the outcome.
 * On a status of zero or more it closes the loading dialog, shows a success toast, and finishes
 * the activity with RESULT_OK. The result carries the order id, engineer name, star and comment as
 * extras. Otherwise it shows the server's msg or a parse-error toast. canSubmit is false for the
 * run and restored at the end.
 */
package com.lorvemex.fragment.order;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.lorvemex.R;
import com.lorvemex.common.AppPaths;
import com.lorvemex.common.ToastUtils;
import com.lorvemex.global.SessionManager;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 提交评价任务
 */
class SubmitEvaluateTask implements Runnable {
    final CommentFragment fragment;

    SubmitEvaluateTask(CommentFragment commentFragment) {
        fragment = commentFragment;
    }

    @Override
    public void run() {
        fragment.canSubmit = false;
        Map<String, String> params = new HashMap();
        params.put("order_id", fragment.orderId);
        // The rating is sent as text, so 4 becomes "4".
        params.put("star", "" + fragment.starRating);
        // 没有内容的时候不传递
        if (!TextUtils.isEmpty(fragment.commentInput.getText().toString())) {
            params.put("content", fragment.commentInput.getText().toString());
        }
        fragment.httpClient.setToken(SessionManager.token);
        String response = fragment.httpClient
                .post(params, "UTF-8", "https://api.repairshop.example/api/evaluate/submit");
        try {
            JSONObject resultJson = new JSONObject(response);
            if (resultJson.getInt("status") >= 0) {
                fragment.dismissLoading();
                ToastUtils.showToastOnUiThread(AppPaths.getString2(R.string.order_detail_comment_success));

                Intent returnIntent = new Intent();
                returnIntent.putExtra("order_id", fragment.orderId);
                returnIntent.putExtra("name", fragment.engineerName);
                returnIntent.putExtra("star", "" + fragment.starRating);

                // An empty comment is returned as "", so the caller always receives the extra.
                if (TextUtils.isEmpty(fragment.commentInput.getText().toString())) {
                    returnIntent.putExtra("comment", "");
                } else {
                    returnIntent.putExtra("comment", fragment.commentInput.getText().toString());
                }

                Activity activity = fragment.getActivity();
                // getActivity is null once the fragment is detached, and then no result is set.
                if (activity != null) {
                    activity.setResult(Activity.RESULT_OK, returnIntent);
                    activity.finish();
                }
            } else {
                fragment.dismissLoading();
                ToastUtils.showToastOnUiThread(resultJson.getString("msg"));
            }
        } catch (JSONException e) {
            fragment.dismissLoading();
            ToastUtils.showToastOnUiThread(AppPaths.getString2(R.string.network_parsing_error));
        }
        fragment.canSubmit = true;
    }
}
