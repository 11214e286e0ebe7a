/*
 * Sends one goods id to the mall click-count endpoint and ignores the response, so it only records
 * a click and changes no screen state.
 */
package com.lorvemex.fragment.mall;

import com.lorvemex.common.HttpPoster;

import java.util.HashMap;
import java.util.Map;

/**
 * 上报商品点击量到服务器
 */
class ClickCountReporter implements Runnable {

    final SearchProductActivity activity;
    final String goodsId;

    ClickCountReporter(final SearchProductActivity activity, final String goodsId) {
        this.activity = activity;
        this.goodsId = goodsId;
    }

    @Override
    public void run() {
        Map<String, String> params = new HashMap<>();
        params.put("goods_id", goodsId);
        // A fresh poster is created for each run, and no token is set on it here, unlike the tasks
        // that reuse the activity's client.
        HttpPoster httpClient = new HttpPoster();
        httpClient.post(params, "UTF-8",
                "https://api.repairshop.example/api/Mall/click_count_num");
    }
}
