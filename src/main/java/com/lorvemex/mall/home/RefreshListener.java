package com.lorvemex.mall.home;

import android.support.v4.widget.SwipeRefreshLayout;

import com.lorvemex.R;
import com.lorvemex.c.network.NetworkMonitor;
import com.lorvemex.common.AppPaths;
import com.lorvemex.common.ToastUtils;

//刷新
class RefreshListener implements SwipeRefreshLayout.OnRefreshListener {
    final JoinMineFragment owner;

    RefreshListener(JoinMineFragment outer) {
        owner = outer;
    }

    @Override
    public void onRefresh() {
        // Reloads the mine info unless it is already loading. Reloads the current tab from page
        // 0. If a load is running, the spinner stops at once.
        if (NetworkMonitor.getInstance().isConnected()) {
            if (!owner.infoLoading) {
                owner.loadMineInfo();
            }
            if (owner.canLoad) {
                // pageCounts is indexed by tab minus one, so currentTab starts at 1.
                owner.pageCounts[owner.currentTab - 1] = 0;
                owner.loadOrders();
            } else {
                owner.refreshLayout.setRefreshing(false);
            }
        } else {
            owner.refreshLayout.setRefreshing(false);
            ToastUtils.showToast(AppPaths.getString2(R.string.network_error));
        }
    }
}
