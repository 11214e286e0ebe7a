/*
 * Relays the pager's selections to the fragment. Each settled page index goes to mState.setPage,
 * while scroll offsets and scroll-state changes are left unhandled.
 */
package com.lorvemex.fragment.setting;

import android.support.v4.view.ViewPager;

/**
 * Moves the dot indicator to the page the pager shows.
 */
class ServicePageChangeListener implements ViewPager.OnPageChangeListener {

    final ServiceProcessFragment fragment;

    ServicePageChangeListener(ServiceProcessFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // The adapter position is passed as is, with no wrapping to a dot index.
        fragment.mState.setPage(position);
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }
}
