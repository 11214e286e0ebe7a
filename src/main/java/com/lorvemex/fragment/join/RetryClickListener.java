package com.lorvemex.fragment.join;

import android.view.View;

import com.lorvemex.c.network.NetworkMonitor;

/**
 * Footer retry does nothing while a load is running. When offline it shows the error and
 * leaves page unchanged.
 */
class RetryClickListener implements View.OnClickListener {
    final RecordListFragment owner;

    RetryClickListener(RecordListFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        if (owner.canLoad) {
            if (NetworkMonitor.getInstance().isConnected()) {
                // The page is advanced before loadData, so the request fetches the next page.
                owner.page++;
                owner.footerView.showLoading();
                owner.loadData();
            } else {
                owner.footerView.showError();
            }
        }
    }
}
