package com.lorvemex.mall.home;

/**
 * Wraps the refresh-stop call so it can be passed around as a Runnable.
 */
class StopRefreshTask2 implements Runnable {
    final UpdateDialogFragment fragment;

    StopRefreshTask2(UpdateDialogFragment ref) {
        this.fragment = ref;
    }

    @Override
    public void run() {
        this.fragment.refreshLayout.setRefreshing(false);//此方法是标志刷新结束
    }
}
