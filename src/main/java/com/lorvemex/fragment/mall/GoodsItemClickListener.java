/*
 * Opens a tapped goods tile in the grid. Goods without a link open ProductActivity with the goods
 * id; goods with a link have the click counted and then open in WebViewActivity.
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

class GoodsItemClickListener extends OnItemClickListener {
    final MallGoodsFragment fragment;

    GoodsItemClickListener(MallGoodsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
        // clickable is a one-shot guard against double taps. It is cleared here and set again only
        // in MallGoodsFragment.onResume, so later taps are ignored until the fragment resumes.
        if (fragment.clickable) {
            fragment.clickable = false;
            MallGoods goods = (MallGoods) fragment.adapter.getItem(position);
            // A url that is null, empty or the literal text "null" counts as no link.
            if (goods.getUrl() == null || goods.getUrl().equals("") || goods.getUrl().equals("null")) {
                Intent intent = new Intent(fragment.getActivity(), ProductActivity.class);
                intent.putExtra("goods_id", goods.getGoodsId());
                fragment.startActivity(intent);
            } else {
                fragment.recordGoodsClick(goods.getGoodsId());
                Intent intent = new Intent(fragment.getActivity(), WebViewActivity.class);
                intent.putExtra("path", goods.getUrl());
                intent.putExtra("title", AppPaths.getString2(R.string.product_title));
                fragment.startActivity(intent);
            }
        }
    }
}
