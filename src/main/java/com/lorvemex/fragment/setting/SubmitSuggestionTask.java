/*
 * Runs on a pool thread: it checks SuggestionFragment's form, posts it, and on success opens
 * SuggestionsListActivity and closes the host activity. Toasts go through showToastOnUiThread and
 * the loading dialog through showLoading and hideLoading, because only the UI thread may change
 * views.
 */
package com.lorvemex.fragment.setting;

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

class SubmitSuggestionTask implements Runnable {

    final SuggestionFragment fragment;

    SubmitSuggestionTask(SuggestionFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        // Each failed check sets canSubmit back before it returns, so the submit button stays
        // usable.
        if (fragment.questionType == -1) { // 必须选择一种评价类型
            ToastUtils.showToastOnUiThread(AppPaths.getString2(R.string.suggestion_question_choose_tip));
            fragment.canSubmit = true;
            return;
        }
        String text = fragment.suggestionText.getText().toString();
        if (TextUtils.isEmpty(text)) { // 必须输入意见和建议
            ToastUtils.showToastOnUiThread(AppPaths.getString2(R.string.suggestion_suggsetion_tip));
            fragment.canSubmit = true;
            return;
        }
        String phone = fragment.phoneEdit.getText().toString();
        if (TextUtils.isEmpty(phone)) { // 必须输入电话号码
            ToastUtils.showToastOnUiThread(AppPaths.getString2(R.string.address_add_phone_tip));
            fragment.canSubmit = true;
            return;
        }
        // Only the length is tested: a 10-character entry fails, and any 11-character entry
        // passes.
        if (phone.length() != 11) { // 电话号码有误
            ToastUtils.showToastOnUiThread(AppPaths.getString2(R.string.address_add_phone_value_tip));
            fragment.canSubmit = true;
            return;
        }
        // Already cleared at the tap; it stays false until this method ends.
        fragment.canSubmit = false;
        fragment.showLoading();
        Map<String, String> parames = new HashMap<>();
        parames.put("content", text);
        parames.put("contact", phone);
        parames.put("is_complaint", fragment.suggestionType);
        // The 0-based questionType is sent 1-based: row 0 goes as "1" and row 2 as "3".
        parames.put("type", "" + (fragment.questionType + 1));

        fragment.client.setToken(SessionManager.token);
        String result = fragment.client.post(parames, "UTF-8",
                "https://wx.repairservice.example/api/user/submit_suggest");
        try {
            JSONObject jsonObject = new JSONObject(result);
            // Any status of 0 or more counts as success; a negative status shows the server's msg.
            if (jsonObject.getInt("status") >= 0) { // 提交成功
                // 跳转到提交列表进行展示
                ToastUtils.showToastOnUiThread(AppPaths.getString2(R.string.suggestion_succsee));
                Activity activity = fragment.getActivity();
                // getActivity() is null once the fragment is detached, and then the navigation is
                // skipped.
                if (activity != null) {
                    activity.startActivity(new Intent(activity, SuggestionsListActivity.class));
                    activity.finish();
                }
            } else { // 提交失败
                ToastUtils.showToastOnUiThread(jsonObject.getString("msg"));
            }
        } catch (JSONException e) { // 解析错误
            ToastUtils.showToastOnUiThread(AppPaths.getString2(R.string.network_parsing_error));
        }
        // Reached after success, server failure and parse error alike, so the dialog closes and
        // submit works again in each case.
        fragment.hideLoading();
        fragment.canSubmit = true;
    }

}
