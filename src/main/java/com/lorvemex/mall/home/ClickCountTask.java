/*
 * Sends one goods_id field, UTF-8 encoded, as a POST to the mall click-count endpoint each time it
 * runs. Nothing in the reply is read, and no fragment state is changed.
 */
package com.lorvemex.mall.home;

import java.util.HashMap;
import java.util.Map;

import com.lorvemex.common.HttpPoster;

class ClickCountTask implements Runnable {
    final MallFragment controller;
    final String goodsId;

    ClickCountTask(MallFragment fragment, String goodsId) {
        this.controller = fragment;
        this.goodsId = goodsId;
    }

    @Override
    public void run() {
        Map<String, String> map = new HashMap<>();
        map.put("goods_id", this.goodsId);
        new HttpPoster().post(map, "UTF-8", "https://api.shopfix.example/api/Mall/click_count_num");
    }
}
