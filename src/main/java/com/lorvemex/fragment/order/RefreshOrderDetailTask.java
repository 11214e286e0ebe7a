package com.lorvemex.fragment.order;

/**
 * 刷新地址视图任务
 */
class RefreshOrderDetailTask implements Runnable {
    final FetchOrderDetailTask task;

    RefreshOrderDetailTask(FetchOrderDetailTask fetchOrderDetailTask) {
        task = fetchOrderDetailTask;
    }

    @Override
    public void run() {
        // Posted to the UI thread by FetchOrderDetailTask after it fills in the default address.
        task.fragment.refreshAddressView();
    }
}
