package com.lorvemex.fragment.setting;

import android.support.v4.widget.SwipeRefreshLayout;

import com.lorvemex.R;
import com.lorvemex.c.network.NetworkMonitor;
import com.lorvemex.common.AppPaths;
import com.lorvemex.common.ToastUtils;

/**
 * Pull-to-refresh for the suggestion list. It restarts at page 0.
 */
class SuggestionsRefreshListener implements SwipeRefreshLayout.OnRefreshListener {

    final SuggestionsListActivity activity;

    SuggestionsRefreshListener(SuggestionsListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRefresh() {
        if (NetworkMonitor.getInstance().isConnected()) { // 网络连接
            // canLoad is false while a load is running. A refresh then only stops the spinner
            // instead of starting a second load.
            if (activity.canLoad) { // 列表没有在访问中
                activity.page = 0;
                activity.loadSuggestions();
            } else { // 列表正在刷新中
                activity.swipeRefreshLayout.setRefreshing(false);
            }
        } else { // 网络错误
            activity.swipeRefreshLayout.setRefreshing(false);
            ToastUtils.showToast(AppPaths.getString2(R.string.network_error));
        }
    }
}
