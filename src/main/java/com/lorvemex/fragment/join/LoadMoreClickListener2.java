/*
 * Footer click handler for RankingListFragment that fetches the next page of the ranking list.
 */
package com.lorvemex.fragment.join;

import android.view.View;

import com.lorvemex.c.network.NetworkMonitor;

class LoadMoreClickListener2 implements View.OnClickListener {
    final RankingListFragment fragment;

    LoadMoreClickListener2(RankingListFragment rankingListFragment) {
        this.fragment = rankingListFragment;
    }

    @Override
    public void onClick(View v) {
        // Clicks while isLoadComplete is false do nothing, so pageIndex cannot be advanced twice
        // for one load.
        if (this.fragment.isLoadComplete) {
            if (NetworkMonitor.getInstance().isConnected()) {
                this.fragment.pageIndex++;
                this.fragment.footerView.showLoading();
                this.fragment.loadRankingList();
                return;
            }
            // Offline: pageIndex stays unchanged and the footer shows its network error state.
            this.fragment.footerView.showNetworkError();
        }
    }
}
