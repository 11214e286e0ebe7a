/*
 * Footer click handler that loads the next page of the current tab. It needs canLoad and a session
 * token. It advances that tab's page counter, shows the footer spinner and calls loadOrders; when
 * offline it shows the footer's network error instead.
 */
package com.lorvemex.mall.home;

import android.view.View;

import com.lorvemex.c.network.NetworkMonitor;
import com.lorvemex.global.SessionManager;

class LoadMoreClickListener implements View.OnClickListener {
    final JoinMineFragment owner;

    LoadMoreClickListener(JoinMineFragment outer) {
        owner = outer;
    }

    @Override
    public void onClick(View v) {
        if (owner.canLoad && SessionManager.token != null) {
            if (NetworkMonitor.getInstance().isConnected()) {
                // pageCounts is indexed by tab number minus one, so tab 1 uses slot 0.
                owner.pageCounts[(owner.currentTab - 1)]++;
                owner.loadMoreView.showLoading();
                owner.loadOrders();
            } else {
                owner.loadMoreView.showNetworkError();
            }
        }
    }
}
