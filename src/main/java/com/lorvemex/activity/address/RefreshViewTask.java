/*
 * Stops the refresh spinner and shows emptyLayout only when the adapter has no items. Unlike
 * ListUpdateTask, it does not hand the adapter a new list.
 */
package com.lorvemex.activity.address;

import android.view.View;

class RefreshViewTask implements Runnable {
    final AddressListActivity activity;

    RefreshViewTask(AddressListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.refreshLayout.setRefreshing(false);
        if (activity.adapter.getCount() == 0) {
            activity.emptyLayout.setVisibility(View.VISIBLE);
        } else {
            activity.emptyLayout.setVisibility(View.GONE);
        }
    }
}
