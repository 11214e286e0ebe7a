package com.lorvemex.mall.home;

import android.view.View;

class MallLoadTask implements Runnable {

    final FetchMallIndexTask task;

    MallLoadTask(FetchMallIndexTask ownerActivity) {
        task = ownerActivity;
    }

    @Override
    public void run() {
        // Each load starts from the recommendation view rather than a category's goods list.
        task.controller.recomLayout.setVisibility(View.VISIBLE);
        task.controller.topGoodsLayout.setVisibility(View.GONE);
        if (task.controller.hotGoods.size() != 0) {
            task.controller.recomPagerView.setVisibility(View.VISIBLE);
            task.controller.recomPagerAdapter.setProducts(task.controller.hotGoods);
            task.controller.recomPagerView.recenterPage();
        } else {
            task.controller.recomPagerView.setVisibility(View.GONE);
        }
        if (task.controller.newGoods.size() == 0) {
            task.controller.snapTab.setVisibility(View.GONE);
        } else {
            task.controller.snapTab.setVisibility(View.VISIBLE);
        }
        task.controller.centerAdapter.setItems(task.controller.newGoods);
        // With an empty banner list the top pager keeps whatever it showed before.
        if (task.controller.homeBanners.size() != 0) {
            task.controller.topPagerAdapter.setBanners(task.controller.homeBanners);
            task.controller.topBannerView.refresh();
        }
        task.controller.gridAdapter.setItems(task.controller.categoryList);
        task.controller.tabLayout.setCurrentTab(0, false);
        // A new adapter is built on each load so the tab pages follow the fresh data;
        // notifyDataSetChanged then redraws the tab strip.
        task.controller.pagerAdapter = task.controller.new TabPagerAdapter(task.controller.getChildFragmentManager());
        task.controller.tabViewPager.setAdapter(task.controller.pagerAdapter);
        task.controller.tabLayout.notifyDataSetChanged();
        task.controller.recycleAdapter.setNewData(task.controller.recommendGoods);
        // loadMoreEnd marks the recommended list as complete, so scrolling to its end asks for
        // nothing more.
        task.controller.recycleAdapter.loadMoreEnd();
    }
}
