/*
 * Fetches the cart item count on a worker thread and hands it to the UI thread for display. run
 * lowers host.canLoad while posting through the host's shared cartHttp poster with the session
 * token. It stores the count as a string in host.cartCount, raises canLoad again, then queues a
 * CartCountUiRunnable that reads that same field.
 */
package com.lorvemex.mall.home;

import com.lorvemex.common.HttpPoster;
import com.lorvemex.global.SessionManager;
import com.lorvemex.utils.thread.ThreadPoolUtils;

import org.json.JSONException;
import org.json.JSONObject;

class CartCountFetcher implements Runnable {
    final MallFragment host;

    CartCountFetcher(MallFragment host) {
        this.host = host;
    }

    @Override
    public void run() {
        host.canLoad = false;
        HttpPoster poster = host.cartHttp;
        poster.setToken(SessionManager.token);
        String result = poster.post(null, "UTF-8", "https://api.shop.example/api/Mall/get_cartnum");
        try {
            JSONObject json = new JSONObject(result);
            // A non-negative status takes data.cart_number; a negative status or a malformed body
            // stores "0", which the UI task treats as "hide the badge".
            if (json.getInt("status") >= 0) {
                host.cartCount = json.getJSONObject("data").getString("cart_number");
            } else {
                host.cartCount = "0";
            }
        } catch (JSONException e) {
            host.cartCount = "0";
        }
        host.canLoad = true;
        ThreadPoolUtils.runTaskOnUIThread(new CartCountUiRunnable(this));
    }
}
