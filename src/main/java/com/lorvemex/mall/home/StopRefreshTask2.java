/*
 * Ends the pull-to-refresh spinner on HomeFragment's refreshLayout. As a view change, it must run
 * on the UI thread.
 */
package com.lorvemex.mall.home;

class StopRefreshTask2 implements Runnable {
    final HomeFragment fragment;

    StopRefreshTask2(HomeFragment ref) {
        this.fragment = ref;
    }

    @Override
    public void run() {
        this.fragment.refreshLayout.setRefreshing(false);//此方法是标志刷新结束
    }
}
