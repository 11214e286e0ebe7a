/*
 * Pull-to-refresh handler for JoinOrderStatisFragment. When online and no load is in flight, it
 * resets the page and reloads. Otherwise it stops the spinner, and when offline it also shows a
 * network-error toast.
 */
package com.lorvemex.fragment.join;

import android.support.v4.widget.SwipeRefreshLayout;

import com.lorvemex.R;
import com.lorvemex.common.AppPaths;
import com.lorvemex.common.ToastUtils;
import com.lorvemex.c.network.NetworkMonitor;

class JoinRefreshListener implements SwipeRefreshLayout.OnRefreshListener {
        final JoinOrderStatisFragment fragment;

        JoinRefreshListener(JoinOrderStatisFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public void onRefresh() {
            if (NetworkMonitor.getInstance().isConnected()) {
                // Reloads only while fragment.canLoad is true; otherwise the spinner is stopped at
                // once so it does not hang.
                if(fragment.canLoad){
                    // page is set back to 0 before loadData, which reads it.
                    fragment.page = 0;
                    fragment.loadData();
                }else {
                    fragment.swipeRefresh.setRefreshing(false);
                }
            } else {
                // Offline, the spinner is stopped right away, because no request will end it.
                fragment.swipeRefresh.setRefreshing(false);
                ToastUtils.showToast(AppPaths.getString2(R.string.network_error));
            }
        }
    }
