/*
 * Sends one quantity change for a cart entry, posting its id and type through a fresh HttpPoster
 * that carries the session token. The reply is discarded, and neither idle nor the loading dialog
 * is touched, so this task reports no outcome.
 */
package com.lorvemex.fragment.mall;

import com.lorvemex.common.HttpPoster;
import com.lorvemex.global.SessionManager;

import java.util.HashMap;
import java.util.Map;

/**
 * Task: update cart item quantity
 */
class UpdateCartNumberTask implements Runnable {

    final ShopCartActivity activity;
    final String cartId;
    final String cartType;

    UpdateCartNumberTask(ShopCartActivity activity, String cartId, String cartType) {
        this.activity = activity;
        this.cartId = cartId;
        this.cartType = cartType;
    }

    @Override
    public void run() {
        Map<String, String> params = new HashMap<>();
        params.put("id", cartId);
        params.put("type", cartType);

        HttpPoster poster = new HttpPoster();
        poster.setToken(SessionManager.token);
        poster.post(params, "UTF-8", "https://wx.mall.example/api/Mall/update_cart_number");
    }
}
