package com.lorvemex.fragment.join;

import android.support.v4.widget.SwipeRefreshLayout;

import com.lorvemex.R;
import com.lorvemex.c.network.NetworkMonitor;
import com.lorvemex.common.AppPaths;
import com.lorvemex.common.ToastUtils;

/**
 * Pull-to-refresh reloads the evaluations from page 0. canLoad is false while a fetch runs, so
 * pulling during a load only stops the spinner. Every path that skips loading must stop the
 * spinner, or it keeps spinning.
 */
class PullRefreshListener implements SwipeRefreshLayout.OnRefreshListener {
    final EvaluationFragment detailFragment;

    PullRefreshListener(EvaluationFragment detailFragment) {
        this.detailFragment = detailFragment;
    }

    @Override
    public void onRefresh() {
        NetworkMonitor monitor = NetworkMonitor.getInstance();
        if(monitor.isConnected()) {
            if(this.detailFragment.canLoad) {
                this.detailFragment.pageNumber = 0;
                this.detailFragment.loadEvaluations();
            } else {
                this.detailFragment.refreshLayout.setRefreshing(false);
            }
        } else {
            this.detailFragment.refreshLayout.setRefreshing(false);
            ToastUtils.showToast(AppPaths.getString(R.string.network_error));
        }

    }
}
