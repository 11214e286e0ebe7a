/*
 * Applies a fetched page to the goods list. On page 0 it takes the first item out into the
 * top-goods header. It then replaces or appends the adapter data and tells the adapter whether
 * more pages remain. All state is reached through the fetch task's MallFragment, and it touches
 * views, so it runs on the UI thread.
 */
package com.lorvemex.mall.home;

import android.view.View;

import com.lorvemex.global.BaseApplication;
import com.squareup.picasso.Picasso;

/**
 * Runs on the UI thread after FetchGoodsListTask and applies its pageGoods page to the adapter.
 */
class UpdateGoodsListTask implements Runnable {
    final FetchGoodsListTask loader;

    UpdateGoodsListTask(FetchGoodsListTask loader) {
        this.loader = loader;
    }

    @Override
    public void run() {
        // On the first page (pageIndex 0) the first item is removed from the list and shown in
        // the top-goods header instead.
        if (this.loader.controller.pageIndex == 0 && this.loader.controller.pageGoods.size() != 0) {
            this.loader.controller.topGoods = this.loader.controller.pageGoods.get(0);
            // Removed so the header item does not also appear in the list below it.
            this.loader.controller.pageGoods.remove(this.loader.controller.topGoods);
            this.loader.controller.topGoodsLayout.setVisibility(View.VISIBLE);
            this.loader.controller.topGoodsName.setText(this.loader.controller.topGoods.getGoodsName());
            this.loader.controller.topGoodsPrice.setText("¥"+this.loader.controller.topGoods.getShopPrice());
            // The image is loaded only when the URL is not null, not empty and not the text
            // "null". Otherwise the header image is left as it was.
            if (this.loader.controller.topGoods.getOriginalImg()!=null&&!this.loader.controller.topGoods.getOriginalImg().equals("")&&
                    !this.loader.controller.topGoods.getOriginalImg().equals("null")){
                Picasso.with(BaseApplication.appContext).load(this.loader.controller.topGoods.getOriginalImg()).into(this.loader.controller.topGoodsImage);
            }
        }
        // Page 0 replaces the adapter contents, and later pages append to them.
        if (this.loader.controller.pageIndex == 0) {
            this.loader.controller.recycleAdapter.setNewData(this.loader.controller.pageGoods);
        } else {
            this.loader.controller.recycleAdapter.addData(this.loader.controller.pageGoods);
        }
        // The first page is compared with pageSize - 1 because one item went to the header. With
        // pageSize 10, 10 items returned leaves 9, which is not below 9, so loading continues. 6
        // items returned leaves 5, so loadMoreEnd is called. Later pages end when fewer than
        // pageSize items arrive.
        if (this.loader.controller.pageIndex == 0 && this.loader.controller.pageGoods.size() < (this.loader.controller.pageSize - 1)) {
            this.loader.controller.recycleAdapter.loadMoreEnd();
        } else if (this.loader.controller.pageIndex != 0 && this.loader.controller.pageGoods.size() < this.loader.controller.pageSize) {
            this.loader.controller.recycleAdapter.loadMoreEnd();
        } else {
            this.loader.controller.recycleAdapter.loadMoreComplete();
        }
    }
}
