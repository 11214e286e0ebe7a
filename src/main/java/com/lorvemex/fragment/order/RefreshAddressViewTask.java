package com.lorvemex.fragment.order;

/**
 * 刷新地址视图任务
 */
class RefreshAddressViewTask implements Runnable {
    final LoadStoreOptionsTask task;

    RefreshAddressViewTask(LoadStoreOptionsTask loadStoreOptionsTask) {
        task = loadStoreOptionsTask;
    }

    @Override
    public void run() {
        // Posted to the UI thread by LoadStoreOptionsTask after it fills in the default address.
        task.fragment.refreshAddressView();
    }
}
