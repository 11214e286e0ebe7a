/*
 * Posts the order's comment from ProductEvaluationFragment: order id, star rating, optional text
 * and optional joined image paths, with the session token. On success, the host activity gets
 * RESULT_OK with the order id and type FINISH, then finishes. A refusal or parse error shows a
 * toast instead. ready is false while the request runs and true again afterwards on every path.
 */
package com.lorvemex.fragment.mall;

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

class SubmitCommentTask implements Runnable {

    final ProductEvaluationFragment owner;

    SubmitCommentTask(ProductEvaluationFragment p) {
        this.owner = p;
    }

    @Override
    public void run() {
        owner.ready = false;
        Map<String, String> map = new HashMap<String, String>();
        map.put("order_id", this.owner.orderId);
        // The rating is sent as its string form.
        map.put("service_rank", this.owner.starRating + "");
        // Empty text is left out of the request instead of being sent as an empty content field.
        if (!TextUtils.isEmpty(owner.commentInput.getText().toString())) {
            map.put("content", owner.commentInput.getText().toString());
        }
        String images = owner.joinImagePaths();
        // When joinImagePaths returns null, img_str is omitted.
        if (images != null) {
            map.put("img_str", images);
        }
        this.owner.httpClient.setToken(SessionManager.token);
        String response = this.owner.httpClient.post(map, "UTF-8", "https://wx.service.example/api/Mall/add_comment");
        try {
            JSONObject object = new JSONObject(response);
            int status = object.getInt("status");
            if (status >= 0) {
                // dismissLoadingOnUi runs on every outcome, before the toast.
                owner.dismissLoadingOnUi();
                ToastUtils.showToastOnUiThread(AppPaths.getString2(R.string.order_detail_comment_success));
                Intent intent = new Intent();
                intent.putExtra("order_id", owner.orderId);
                intent.putExtra("type", "FINISH");
                Activity activity = this.owner.getActivity();
                // getActivity is null once the fragment is detached. In that case no result is set
                // and nothing is finished, even though the server accepted the comment.
                if (activity != null) {
                    activity.setResult(Activity.RESULT_OK, intent);
                    activity.finish();
                }
            } else {
                this.owner.dismissLoadingOnUi();
                ToastUtils.showToastOnUiThread(object.getString("msg"));
            }
        } catch (JSONException e) {
            owner.dismissLoadingOnUi();
            ToastUtils.showToastOnUiThread(AppPaths.getString2(R.string.network_parsing_error));
        }
        owner.ready = true;
    }
}
