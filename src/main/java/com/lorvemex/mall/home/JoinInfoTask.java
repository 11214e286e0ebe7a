/*
 * Runnable that fetches the user's join application from the server and stores it on the owning
 * JoinFragment. It is meant to run off the UI thread: it posts with the session token, copies each
 * field of the response's data object into a new JoinMsg, then hands itself to StoresJoinRunnable
 * on the UI thread. A negative status or unparsable reply dismisses the loading indicator and
 * shows a toast instead. While it runs, owner.canSubmit is false, and it is set back to true once
 * run finishes.
 */
package com.lorvemex.mall.home;

import com.lorvemex.R;
import com.lorvemex.common.AppPaths;
import com.lorvemex.common.HttpPoster;
import com.lorvemex.common.ToastUtils;
import com.lorvemex.global.SessionManager;
import com.lorvemex.model.homepager.JoinMsg;
import com.lorvemex.utils.thread.ThreadPoolUtils;

import org.json.JSONException;
import org.json.JSONObject;

class JoinInfoTask implements Runnable {

    /**
     * The fields are package-private so StoresJoinRunnable, which receives this task, can read the
     * owner and title.
     */
    final JoinFragment owner;
    final String joinTitle;

    JoinInfoTask(JoinFragment joinFragment, String joinTitle) {
        owner = joinFragment;
        this.joinTitle = joinTitle;
        // Blocked as soon as the task is created, so a second tap cannot pass the check before run.
        owner.canSubmit = false;
    }

    @Override
    public void run() {
        // Kept false for the whole request, in case the flag was changed after construction.
        owner.canSubmit = false;
        HttpPoster poster = owner.apiClient;
        poster.setToken(SessionManager.token);
        // The body is null, so only the token identifies the user to the server.
        String result = poster.post(null, "UTF-8", "https://wx.repairshop.example/api/join/info");
        try {
            JSONObject object = new JSONObject(result);
            // Any status of 0 or more counts as success. For example, 0 fills joinMsg and -1 shows
            // the server's msg text.
            if (object.getInt("status") >= 0) {
                // A fresh JoinMsg replaces the owner's previous one before any field is read.
                owner.joinMsg = new JoinMsg();
                //状态
                owner.joinMsg.setStatus(object.getJSONObject("data").getString("status"));
                //申请人名字
                owner.joinMsg.setName(object.getJSONObject("data").getString("name"));
                //申请人类型
                owner.joinMsg.setType(object.getJSONObject("data").getString("type"));
                //申请人电话
                owner.joinMsg.setMobile(object.getJSONObject("data").getString("mobile"));
                //入驻表对应的ID
                owner.joinMsg.setJoinId(object.getJSONObject("data").getString("join_id"));
                //身份证正面照片路径
                owner.joinMsg.setIdCartFont(object.getJSONObject("data").getString("IDCart_font"));
                //身份证反面照片路径
                owner.joinMsg.setIdCartReverse(object.getJSONObject("data").getString("IDCart_reverse"));
                //手持身份证照片路径
                owner.joinMsg.setIdCartPeople(object.getJSONObject("data").getString("IDCart_people"));
                //成为供货商营业许可证照片路径
                owner.joinMsg.setSupplierLicense(object.getJSONObject("data").getString("supplier_license"));
                //商家名称
                owner.joinMsg.setStoreName(object.getJSONObject("data").getString("store_name"));
                //成为供应商地址（物理地址）名称
                owner.joinMsg.setProvinceName(object.getJSONObject("data").getString("province_name"));
                //成为供应商地址（物理地址）对应地区ID
                owner.joinMsg.setProvinceId(object.getJSONObject("data").getString("province_id"));
                //成为供应商地址（物理地址）名称
                owner.joinMsg.setCityName(object.getJSONObject("data").getString("city_name"));
                //成为供应商地址（物理地址）对应地区ID
                owner.joinMsg.setCityId(object.getJSONObject("data").getString("city_id"));
                //成为供应商地址（物理地址）名称
                owner.joinMsg.setAreaName(object.getJSONObject("data").getString("area_name"));
                //成为供应商地址（物理地址）对应地区ID
                owner.joinMsg.setAreaId(object.getJSONObject("data").getString("area_id"));
                //成为供应商地址（物理地址）详细地址
                owner.joinMsg.setAddress(object.getJSONObject("data").getString("address"));
                //供货商户ID
                owner.joinMsg.setSuppliersId(object.getJSONObject("data").getString("suppliers_id"));
                // The UI thread gets the data only after every field above has parsed.
                ThreadPoolUtils.runTaskOnUIThread(new StoresJoinRunnable(this));
            } else {
                // Failure paths close the loading indicator here, and ToastUtils shows the message
                // on the UI thread.
                owner.dismissLoading();
                ToastUtils.showToastOnUiThread(object.getString("msg"));
            }
        } catch (JSONException e) {
            owner.dismissLoading();
            ToastUtils.showToastOnUiThread(AppPaths.getString2(R.string.network_parsing_error));
        }
        // Runs after both success and handled failure, so another submit is allowed once the
        // request is done.
        owner.canSubmit = true;
    }
}
