/*
 * Footer click handler that asks JoinOrderStatisFragment for its next page.
 */
package com.lorvemex.fragment.join;

import android.view.View;

import com.lorvemex.c.network.NetworkMonitor;

class LoadMoreListener implements View.OnClickListener {
        final JoinOrderStatisFragment fragment;

        LoadMoreListener(JoinOrderStatisFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public void onClick(View v) {
            // Loads more only while fragment.canLoad is true.
            if (fragment.canLoad) {
                if (NetworkMonitor.getInstance().isConnected()) {
                    // The page advances only when a request is actually sent. Offline it stays
                    // unchanged, and the footer shows the network error instead.
                    fragment.page++;
                    fragment.loadingView.showLoading();
                    fragment.loadData();
                } else {
                    fragment.loadingView.showNetworkError();
                }
            }
        }
    }
