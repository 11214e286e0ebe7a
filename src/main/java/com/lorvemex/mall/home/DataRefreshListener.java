package com.lorvemex.mall.home;

import android.support.v4.widget.SwipeRefreshLayout;

import com.lorvemex.R;
import com.lorvemex.c.network.NetworkMonitor;
import com.lorvemex.common.AppPaths;
import com.lorvemex.common.ToastUtils;

class DataRefreshListener implements SwipeRefreshLayout.OnRefreshListener {

    final MallFragment owner;

    DataRefreshListener(MallFragment ownerActivity) {
        owner = ownerActivity;
    }

    @Override
    public void onRefresh() {
        if (NetworkMonitor.getInstance().isConnected()) {
            // Until loaded is set, no reload starts and the gesture only hides the spinner.
            if (owner.loaded) {
                owner.pageIndex = 0;
                // Load-more stays off while the home data reloads, and pageIndex starts again
                // from zero.
                owner.recycleAdapter.setEnableLoadMore(false);
                owner.loadHomeData();
                owner.refreshCartState();
            } else {
                owner.swipeRefreshLayout.setRefreshing(false);
            }
        } else {
            owner.swipeRefreshLayout.setRefreshing(false);
            ToastUtils.showToast(AppPaths.getString2(R.string.network_error));
        }
    }
}
