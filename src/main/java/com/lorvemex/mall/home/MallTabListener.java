package com.lorvemex.mall.home;

import android.view.View;

import com.lorvemex.R;
import com.lorvemex.c.network.NetworkMonitor;
import com.lorvemex.common.AppPaths;
import com.lorvemex.common.ToastUtils;
import com.flyco.tablayout.listener.OnTabSelectListener;

class MallTabListener implements OnTabSelectListener {

    final MallFragment owner;

    MallTabListener(MallFragment ownerActivity) {
        owner = ownerActivity;
    }

    @Override
    public void onTabSelect(int position) {
        if (owner.tabList.get(position).getId().equals("-1")) {
            owner.recomLayout.setVisibility(View.VISIBLE);
            owner.topGoodsLayout.setVisibility(View.GONE);
            owner.recycleAdapter.setNewData(owner.recommendGoods);
            owner.recycleAdapter.loadMoreEnd();
        } else {
            if (NetworkMonitor.getInstance().isConnected()) {
                if (owner.loaded) {
                    owner.recomLayout.setVisibility(View.GONE);
                    owner.swipeRefreshLayout.setRefreshing(true);
                    owner.pageIndex = 0;
                    owner.categoryId = owner.tabList.get(position).getId();
                    owner.loadGoodsList();
                }
            } else {
                // Offline, the list is left as it was and only a toast appears.
                ToastUtils.showToast(AppPaths.getString2(R.string.network_error));
            }
        }
    }

    /**
     * Selecting the current tab again does nothing, so it neither reloads nor scrolls.
     */
    @Override
    public void onTabReselect(int position) {}
}
