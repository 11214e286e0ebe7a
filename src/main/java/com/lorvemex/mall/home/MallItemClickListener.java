package com.lorvemex.mall.home;

import android.view.View;
import android.widget.AdapterView;

import com.lorvemex.model.mall.MallGoods;

class MallItemClickListener implements AdapterView.OnItemClickListener {

    final MallFragment owner;

    MallItemClickListener(MallFragment ownerActivity) {
        owner = ownerActivity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // canOpenGoods is cleared before opening, so further taps do nothing until it is set true
        // again.
        if (owner.canOpenGoods) {
            owner.canOpenGoods = false;
            owner.openGoodsDetail((MallGoods) owner.centerAdapter.getItem(position));
        }
    }
}
