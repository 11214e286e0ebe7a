/*
 * Opens a tapped search result. Goods without a link open as a native product page, and goods with
 * a link open in a web view after the click is reported.
 */
package com.lorvemex.fragment.mall;

import android.content.Intent;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.lorvemex.R;
import com.lorvemex.activity.web.WebViewActivity;
import com.lorvemex.model.mall.MallGoods;
import com.lorvemex.common.AppPaths;

/**
 * 列表Item点击监听实现
 */
class SearchItemClickListener extends OnItemClickListener {

    /**
     * Activity whose result list and clickable flag this listener uses.
     */
    final SearchProductActivity activity;

    SearchItemClickListener(final SearchProductActivity activity) {
        this.activity = activity;
    }

    /**
     * Opens a product only while clickable is true.
     */
    @Override
    public void onSimpleItemClick(final BaseQuickAdapter baseQuickAdapter, final View view, final int position) {
        if (activity.clickable) {
            // The flag is cleared before anything opens and is not set back here, so further taps
            // do nothing until the activity sets it true again.
            activity.clickable = false;
            MallGoods mallGoods = (MallGoods) activity.adapter.getItem(position);
            // A url that is null, empty or the literal text "null" counts as no link, and the
            // goods then opens in ProductActivity by id. For example, a url parsed as "null" takes
            // this branch.
            if (mallGoods.getUrl() == null || mallGoods.getUrl().equals("") || mallGoods.getUrl().equals("null")) {
                Intent intent = new Intent(activity, ProductActivity.class);
                intent.putExtra("goods_id", mallGoods.getGoodsId());
                activity.startActivity(intent);
            } else {
                // Passes the goods id to recordGoodsClick before the link opens.
                activity.recordGoodsClick(mallGoods.getGoodsId());
                Intent intent = new Intent(activity, WebViewActivity.class);
                intent.putExtra("path", mallGoods.getUrl());
                intent.putExtra("title", AppPaths.getString2(R.string.product_title));
                activity.startActivity(intent);
            }
        }
    }
}
