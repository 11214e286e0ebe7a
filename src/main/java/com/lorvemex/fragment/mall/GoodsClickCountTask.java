/*
 * Reports a goods click by posting the goods id as goods_id to the click-count endpoint and
 * ignores the response; MallGoodsFragment.recordGoodsClick runs it on a worker thread.
 */
package com.lorvemex.fragment.mall;

import com.lorvemex.common.HttpPoster;

import java.util.HashMap;
import java.util.Map;

class GoodsClickCountTask implements Runnable {
    final MallGoodsFragment fragment;
    final String goodsId;

    GoodsClickCountTask(MallGoodsFragment fragment, String goodsId) {
        this.fragment = fragment;
        this.goodsId = goodsId;
    }

    @Override
    public void run() {
        Map<String, String> map = new HashMap<>();
        map.put("goods_id", goodsId);
        HttpPoster poster = new HttpPoster();
        poster.post(map, "UTF-8", "https://shop.example/api/Mall/click_count_num");
    }
}
