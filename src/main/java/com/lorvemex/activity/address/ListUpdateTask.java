/*
 * Runs on the UI thread after LoadAddressListTask parses a list. It gives the activity's new
 * addresses list to the adapter, stops the refresh spinner, and shows emptyLayout only when the
 * adapter then has no items.
 */
package com.lorvemex.activity.address;

import android.view.View;

class ListUpdateTask implements Runnable {
    final LoadAddressListTask loadTask;

    ListUpdateTask(LoadAddressListTask loadTask) {
        this.loadTask = loadTask;
    }

    @Override
    public void run() {
        loadTask.activity.adapter.setAddresses(loadTask.activity.addresses);
        loadTask.activity.refreshLayout.setRefreshing(false);
        if (loadTask.activity.adapter.getCount() == 0) {
            loadTask.activity.emptyLayout.setVisibility(View.VISIBLE);
        } else {
            loadTask.activity.emptyLayout.setVisibility(View.GONE);
        }
    }
}
