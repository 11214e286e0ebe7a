package com.lorvemex.fragment.order;

import android.support.v4.widget.SwipeRefreshLayout;

import com.lorvemex.R;
import com.lorvemex.c.network.NetworkMonitor;
import com.lorvemex.common.AppPaths;
import com.lorvemex.common.ToastUtils;

/**
 * 故障列表下拉刷新监听器
 */
class FaultRefreshListener implements SwipeRefreshLayout.OnRefreshListener {
    final FailureChooseFragment fragment;

    FaultRefreshListener(FailureChooseFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onRefresh() {
        // idle is false while PhoneFaultLoader runs, so a pull during a load only stops the
        // spinner instead of starting a second request. Offline, it also stops the spinner and
        // shows a network tip.
        if (NetworkMonitor.getInstance().isConnected()) {
            if(fragment.idle == false){
                fragment.refreshLayout.setRefreshing(false);
                return ;
            }
            fragment.loadData();
        }else{
            fragment.refreshLayout.setRefreshing(false);
            ToastUtils.showToast(AppPaths.getString2(R.string.network_error));
        }
    }
}
