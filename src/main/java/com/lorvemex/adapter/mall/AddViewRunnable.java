/*
 * Attaches one prepared page view to its container when run, dropping any exception that addView
 * throws. The banner adapter posts it, so the attach happens on a later message-queue pass.
 */
package com.lorvemex.adapter.mall;

import android.view.View;
import android.view.ViewGroup;

class AddViewRunnable implements Runnable {
    final View view;
    final ViewGroup container;
    final BannerPagerAdapter adapter;

    AddViewRunnable(BannerPagerAdapter adapter, ViewGroup container, View view) {
        this.adapter = adapter;
        this.container = container;
        this.view = view;
    }

    @Override
    public void run() {
        try {
            container.addView(view);
        } catch (Exception e) {
        }
    }
}
