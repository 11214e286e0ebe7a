package com.lorvemex.fragment.setting;

import com.lorvemex.R;
import com.lorvemex.c.model.Suggestion;
import com.lorvemex.common.AppPaths;
import com.lorvemex.common.ToastUtils;
import com.lorvemex.global.SessionManager;
import com.lorvemex.utils.thread.ThreadPoolUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Runs on a pool thread. It reads one page and then posts UpdateListTask to append it to
 * activity.items and redraw.
 */
class LoadSuggestionsTask implements Runnable {

    final SuggestionsListActivity activity;
    /** The rows of the page read, for UpdateListTask to add to activity.items. */
    final List<Suggestion> loaded = new ArrayList<>();

    LoadSuggestionsTask(SuggestionsListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // canLoad serves as the busy flag. It is false during the request and set back to true at
        // the end whatever the outcome. Refresh and load-more check it.
        activity.canLoad = false;
        Map<String, String> parames = new HashMap<>();
        // page starts at 0 and is sent under the name "pages".
        parames.put("pages", "" + activity.page);
        parames.put("limit", "" + activity.pageSize);

        activity.dataRequest.setToken(SessionManager.token);
        String result = activity.dataRequest.post(parames, "UTF-8",
                "https://wx.repairservice.example/api/user/suggest_list");
        try {
            JSONObject jsonObject = new JSONObject(result);
            if (jsonObject.getInt("status") >= 0) { // 成功获取
                jsonObject = jsonObject.getJSONObject("data");
                JSONArray jsonArray = jsonObject.getJSONArray("list");
                // A missing field throws JSONException and ends parsing there; the page is then
                // dropped and asked for again.
                for (int i = 0; i < jsonArray.length(); i++) {
                    jsonObject = jsonArray.getJSONObject(i);
                    Suggestion suggestion = new Suggestion();
                    suggestion.setId(jsonObject.getString("id"));
                    suggestion.setContent(jsonObject.getString("content"));
                    suggestion.setContact(jsonObject.getString("contact"));
                    suggestion.setUserId(jsonObject.getString("user_id"));
                    suggestion.setType(jsonObject.getString("type"));
                    suggestion.setIsComplaint(jsonObject.getString("is_complaint"));
                    suggestion.setCreatedAt(jsonObject.getString("created_at"));
                    suggestion.setUpdatedAt(jsonObject.getString("updated_at"));
                    suggestion.setDeletedAt(jsonObject.getString("deleted_at"));
                    // Rows are appended on the UI thread (UpdateListTask), since the adapter shows
                    // items; items from earlier pages are kept.
                    loaded.add(suggestion);
                }
                ThreadPoolUtils.runTaskOnUIThread(new UpdateListTask(this));
            } else { // 获取失败
                // Failure rolls back the page number, so the next request asks for the same page
                // again.
                activity.rollbackPage();
                ToastUtils.showToastOnUiThread(jsonObject.getString("msg"));
            }
        } catch (JSONException e) { // 解析错误
            activity.rollbackPage();
            ToastUtils.showToastOnUiThread(AppPaths.getString2(R.string.network_parsing_error));
        }
        // Runs after success, failure and parse error alike.
        activity.stopRefresh();
        activity.canLoad = true;
    }

}
