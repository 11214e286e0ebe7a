/*
 * Runnable that adds one child view to a container when run; ServicePagerAdapter posts it to defer
 * the add, and any exception addView throws is caught and dropped.
 */
package com.lorvemex.servicepager;

import android.view.View;
import android.view.ViewGroup;

class AddViewTask implements Runnable {
    final ServicePagerAdapter adapter;
    final ViewGroup container;
    final View child;

    AddViewTask(ServicePagerAdapter adapter, ViewGroup container, View child) {
        this.adapter = adapter;
        this.container = container;
        this.child = child;
    }

    public void run() {
        try {
            container.addView(child);
        } catch (Exception e) {
        }
    }
}
