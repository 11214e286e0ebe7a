/*
 * Builds WeChat Pay PayReq objects from the app's server. Each method posts the caller's
 * parameters, with the session token, to its own endpoint, then reads the prepay object from the
 * JSON reply and copies its fields into a new request; the two methods differ only in the URL.
 * Every path returns a non-null PayReq. On a server error or any exception the payment fields stay
 * unset and extData carries a message for the user instead.
 */
package com.lorvemex.common.pay;

import com.lorvemex.R;
import com.lorvemex.common.AppPaths;
import com.lorvemex.common.HttpPoster;
import com.lorvemex.global.SessionManager;
import com.tencent.mm.opensdk.modelpay.PayReq;

import java.util.Map;

import org.json.JSONObject;

public class WxPayRequests {

    /**
     * Callers can tell success from failure by whether prepayId is set. For example, a reply with
     * status -1 and message "x" yields a request whose only assigned field is extData = "x".
     */
    public static PayReq createPrepayRequest(HttpPoster network, Map<String, String> parameters) {
        PayReq request;
        try {
            // The token is read from the shared session at call time, so it reflects the login
            // current when the payment starts.
            network.setToken(SessionManager.token);
            String response = network.post(parameters, "UTF-8", "https://wx.fixapp.example/api/pay/new_pay");
            JSONObject responseObject = new JSONObject(response);
            // Any status of zero or above counts as success.
            if (responseObject.getInt("status") >= 0) {
                JSONObject prepay = responseObject.getJSONObject("data").getJSONObject("prepay");
                request = new PayReq();
                request.appId = prepay.getString("appid");
                request.prepayId = prepay.getString("prepayid");
                request.nonceStr = prepay.getString("noncestr");
                request.timeStamp = prepay.getString("timestamp");
                request.sign = prepay.getString("sign");
                request.packageValue = prepay.getString("package");
                request.partnerId = prepay.getString("partnerid");
                request.extData = "app data";
            } else {
                request = new PayReq();
                request.extData = responseObject.getString("message");
            }
        } catch (Exception e) {
            request = new PayReq();
            // Network failures, a non-JSON reply and missing keys all end up here and get the same
            // localized parsing-error text.
            request.extData = AppPaths.getString2(R.string.network_parsing_error);
        }
        return request;
    }

    /**
     * Same flow as createPrepayRequest, posting to the mall_pay endpoint instead.
     */
    public static PayReq createMallPayRequest(HttpPoster network, Map<String, String> parameters) {
        PayReq request;
        try {
            network.setToken(SessionManager.token);
            String response = network.post(parameters, "UTF-8", "https://wx.fixapp.example/api/pay/mall_pay");
            JSONObject responseObject = new JSONObject(response);
            if (responseObject.getInt("status") >= 0) {
                JSONObject prepay = responseObject.getJSONObject("data").getJSONObject("prepay");
                request = new PayReq();
                request.appId = prepay.getString("appid");
                request.prepayId = prepay.getString("prepayid");
                request.nonceStr = prepay.getString("noncestr");
                request.timeStamp = prepay.getString("timestamp");
                request.sign = prepay.getString("sign");
                request.packageValue = prepay.getString("package");
                request.partnerId = prepay.getString("partnerid");
                request.extData = "app data";
            } else {
                request = new PayReq();
                request.extData = responseObject.getString("message");
            }
        } catch (Exception e) {
            request = new PayReq();
            request.extData = AppPaths.getString2(R.string.network_parsing_error);
        }
        return request;
    }

}
