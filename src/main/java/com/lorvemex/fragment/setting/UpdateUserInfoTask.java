/*
 * Runnable that submits the edited profile. Each field goes into the request only when its
 * on-screen value is set, and the area sends the province and city codes stored by
 * CityPickListener. A non-negative status clears imagePath, shows a success toast and refreshes
 * the cached user info; otherwise the server message or a parse error is shown. readyToSubmit is
 * false while the request runs and is set again at the end, after the loading view is hidden.
 */
package com.lorvemex.fragment.setting;

import android.text.TextUtils;

import com.lorvemex.R;
import com.lorvemex.global.SessionManager;
import com.lorvemex.common.AppPaths;
import com.lorvemex.common.ToastUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 提交修改资料
 */
class UpdateUserInfoTask implements Runnable {

    final ProfileEditFragment fragment;

    UpdateUserInfoTask(ProfileEditFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        fragment.readyToSubmit = false;
        Map<String, String> map = new HashMap<>();
        if (!TextUtils.isEmpty(fragment.nickEdit.getText().toString())) {
            map.put("nickname", fragment.nickEdit.getText().toString());
        }
        if (fragment.imagePath != null) {
            map.put("head_pic", fragment.imagePath);
        }
        if (!TextUtils.isEmpty(fragment.sexText.getText().toString())) {
            // Sends the stored one-based index, not the label text, e.g. picking the first option
            // sends 1.
            map.put("sex", fragment.sexIndex + "");
        }
        if (!TextUtils.isEmpty(fragment.wxNumEdit.getText().toString())) {
            map.put("wechat", fragment.wxNumEdit.getText().toString());
        }
        if (!TextUtils.isEmpty(fragment.areaText.getText().toString())) {
            // The check is on the area text, but the values sent are the codes CityPickListener
            // last stored.
            map.put("province", fragment.provinceCode);
            map.put("city", fragment.cityCode);
        }
        fragment.httpUtils.setToken(SessionManager.token);
        String response = fragment.httpUtils.post(map, "UTF-8", "https://api.service.example/api/user/update_info");
        try {
            JSONObject object = new JSONObject(response);
            if (object.getInt("status") >= 0) {
                // Cleared so that a later submit leaves out head_pic until imagePath is set again.
                fragment.imagePath = null;
                ToastUtils.showToastOnUiThread(AppPaths.getString2(R.string.store_join_success));
                SessionManager.getInstance().refreshUserInfo();
            } else {
                ToastUtils.showToastOnUiThread(object.getString("msg"));
            }
        } catch (JSONException e) {
            ToastUtils.showToastOnUiThread(AppPaths.getString2(R.string.network_parsing_error));
        }
        // Runs after success, a server error or a parse error alike.
        fragment.hideLoading();
        fragment.readyToSubmit = true;
    }
}
