/*
 * Adds the child view to the parent when run. Any exception is discarded, such as the one addView
 * throws when the child already has a parent.
 */
package com.lorvemex.adapter.mall;

import android.view.View;
import android.view.ViewGroup;

class ViewAttachRunnable implements Runnable {
    final ViewGroup parent;
    final View child;

    final ProductPagerAdapter adapter;

    ViewAttachRunnable(ProductPagerAdapter a, ViewGroup p, View c) {
        adapter = a;
        parent = p;
        child = c;
    }

    @Override
    public void run() {
        try {
            parent.addView(child);
        } catch (Exception ignored) {
        }
    }
}
