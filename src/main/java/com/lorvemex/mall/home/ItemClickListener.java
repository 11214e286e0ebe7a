/*
 * Opens the goods detail for the tapped row, using host.canOpenGoods as a one-shot gate: the flag
 * is cleared before opening, so later taps are ignored while it stays false.
 */
package com.lorvemex.mall.home;

import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;

class ItemClickListener extends OnItemClickListener {
    final MallFragment host;

    ItemClickListener(MallFragment host) {
        this.host = host;
    }

    @Override
    public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
        if (host.canOpenGoods) {
            host.canOpenGoods = false;
            host.openGoodsDetail(host.recycleAdapter.getItem(position));
        }
    }
}
