package com.lorvemex.mall.home;

import com.lorvemex.global.SessionManager;
import com.lorvemex.utils.thread.ThreadPoolUtils;

import org.json.JSONException;
import org.json.JSONObject;

class LoadMineInfoTask implements Runnable {
    final JoinMineFragment owner;

    LoadMineInfoTask(JoinMineFragment outer) {
        owner = outer;
    }

    /**
     * Posts with no params. Views are bound only on a non-negative status; errors and bad JSON are
     * dropped quietly. infoLoading is still cleared, so a refresh can load again.
     */
    @Override
    public void run() {
        owner.infoLoader.setToken(SessionManager.token);

        String responseText = owner.infoLoader.post(null, "UTF-8", "https://service.example/api/engineer/index");
        try {
            JSONObject orderJson = new JSONObject(responseText);
            if (orderJson.getInt("status") >= 0) {
                owner.userInfo = orderJson.getJSONObject("data");
                ThreadPoolUtils.runTaskOnUIThread(new BindMineInfoTask(LoadMineInfoTask.this));
            }
        } catch (JSONException e) {
        }
        owner.infoLoading = false;
    }
}
